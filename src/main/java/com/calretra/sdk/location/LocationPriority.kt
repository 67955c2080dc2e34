/*
 * Ranks location accuracy levels, each carrying an integer code from 1 to 3.
 */
package com.calretra.sdk.location

enum class LocationPriority(val priority: Int) {
    HIGH_ACCURACY(1), BALANCED(2), BATTERY_SAVING(3)
}
