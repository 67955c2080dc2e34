/*
 * Holds a location request's priority and millisecond intervals. fastestInterval defaults to 1000
 * ms.
 */
package com.calretra.sdk.location

import java.util.concurrent.TimeUnit

data class LocationOption(
    val priority: LocationPriority,
    val interval: Long,
    val fastestInterval: Long = TimeUnit.SECONDS.toMillis(1)
) : Comparable<LocationOption> {

    override fun compareTo(other: LocationOption): Int {
        // Each takeIf turns a tie into null, so the elvis falls through to the next field. Enum
        // comparison uses declaration order, with HIGH_ACCURACY first.
        return priority.compareTo(other.priority).takeIf { it != 0 }
            ?: interval.compareTo(other.interval).takeIf { it != 0 }
            ?: fastestInterval.compareTo(other.fastestInterval)
    }
}
