/*
 * Contract for turning an optional distance into display text.
 */
package com.calretra.demo.utilities

interface DistanceHelper {
    fun getDistance(distance: Double?): String
}
