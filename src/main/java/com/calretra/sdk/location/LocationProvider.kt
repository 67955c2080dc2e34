/*
 * Defines a location source whose request option, start/stop lifecycle, foreground notification
 * and coordinate system callers can access.
 */
package com.calretra.sdk.location

import android.app.Notification
import java.util.concurrent.TimeUnit

interface LocationProvider {

    var locationOption: LocationOption

    fun foregroundNotification(): Notification?

    val isWriteExternalStoragePermissionRequired: Boolean

    fun restart()

    fun start()

    fun stop()

    val coordinateSystem: CoordinateSystem

    companion object {
        /**
         * The default requests high accuracy every 60000 ms, but no faster than every 1000 ms.
         */
        val DEFAULT_LOCATION_OPTION = LocationOption(
            LocationPriority.HIGH_ACCURACY,
            TimeUnit.MINUTES.toMillis(1),
            TimeUnit.SECONDS.toMillis(1)
        )
    }
}
