/*
 * Passes every call through to a LocationProvider that is built only when enable() runs. Before
 * that, start, stop and restart do nothing, and the notification is null. The locationOption
 * getter returns LocationProvider.DEFAULT_LOCATION_OPTION, and writes to it are dropped.
 */
package com.calretra.location

import android.app.Notification
import com.calretra.sdk.location.CoordinateSystem
import com.calretra.sdk.location.LocationOption
import com.calretra.sdk.location.LocationProvider

class DeferredLocationProvider(
    override val isWriteExternalStoragePermissionRequired: Boolean = false,
    override val coordinateSystem: CoordinateSystem = CoordinateSystem.BD09,
    private val locationProviderFactory: () -> LocationProvider,
) : LocationProvider {
    var locationProvider: LocationProvider? = null

    override fun foregroundNotification(): Notification? {
        return locationProvider?.foregroundNotification()
    }

    fun enable() {
        // Each call builds a new provider from the factory and replaces the held one.
        locationProvider = locationProviderFactory()
    }

    override fun start() {
        locationProvider?.start()
    }

    override var locationOption: LocationOption
        get() = locationProvider?.locationOption ?: LocationProvider.DEFAULT_LOCATION_OPTION
        set(value) {
            locationProvider?.locationOption = value
        }

    override fun stop() {
        locationProvider?.stop()
    }

    override fun restart() {
        locationProvider?.restart()
    }
}
