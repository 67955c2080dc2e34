/*
 * Holds three shared location presets: high accuracy every 3 s (3000 ms), high accuracy every 40 s
 * (40000 ms), and battery-saving every minute (60000 ms).
 */
package com.calretra.location

import com.calretra.sdk.location.LocationOption
import com.calretra.sdk.location.LocationPriority
import java.util.concurrent.TimeUnit

object DefaultLocationOptions {
    val FAST_FOREGROUND_ACCURACY = LocationOption(
        priority = LocationPriority.HIGH_ACCURACY,
        interval = TimeUnit.SECONDS.toMillis(3)
    )
    val FOREGROUND_ACCURACY = LocationOption(
        priority = LocationPriority.HIGH_ACCURACY,
        interval = TimeUnit.SECONDS.toMillis(40)
    )
    val BACKGROUND_ACCURACY = LocationOption(
        priority = LocationPriority.BATTERY_SAVING,
        interval = TimeUnit.MINUTES.toMillis(1)
    )
}
