/*
 * Builds a DeviceProfile from installationId, Build.MANUFACTURER and a language_country tag such
 * as "en_US".
 */
package com.calretra.demo.utilities

import android.os.Build
import com.calretra.sdk.model.customer.DeviceProfile
import java.util.Locale

object DeviceProfileUtil {
    /**
     * Must be assigned before createDeviceProfile, which otherwise throws.
     */
    lateinit var installationId: String

    fun createDeviceProfile(): DeviceProfile = DeviceProfile(
        installationId,
        Build.MANUFACTURER,
        Locale.getDefault().language + "_" + Locale.getDefault().country
    )
}
