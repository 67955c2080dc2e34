/*
 * Contract for turning an optional distance into display text.
 */
package com.calretra.common

interface DistanceHelper {
    fun getDistance(distance: Double?): String
}
