/*
 * Fills the provider contract by caching the session identifiers pushed by the SDK's session
 * listener. App name, version and location are read from the application context on each call.
 */
package com.calretra.sdk.ssp.managers

import android.content.Context
import com.calretra.sdk.CalretraSDK
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.provider.ContextProvider

class SspActManagerDataProviderImpl(calretraSDK: CalretraSDK) : SspActManagerDataProvider {
    /**
     * Stays empty until the first session callback arrives.
     */
    private var entityId = ""
    private var userId = "Guest"

    init {
        calretraSDK.addCalretraSessionListener { _, _, entityId, userId ->
            this.entityId = entityId
            // A null user id from the session falls back to Guest, the same value used before any
            // session.
            this.userId = userId ?: "Guest"
        }
    }

    /**
     * Empty when no application context is available.
     */
    override val appName get() = ContextProvider.applicationContext?.packageName ?: ""

    override val appVersion
        get() = ContextProvider.applicationContext?.let { getVersionName(it) } ?: ""

    override fun userId() = userId

    override fun entityId() = entityId

    /**
     * Null when there is no context or LocationHelper has no last known location.
     */
    override fun location() =
        ContextProvider.applicationContext?.let { LocationHelper.getInstance(it).lastKnownLocation }?.calretraLocation

    private fun getVersionName(context: Context): String {
        // A null versionName is reported as an empty string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
