/*
 * Holds a latitude and longitude pair that serves as the key of the shared merchant-result cache.
 * Two pairs are equal only when both doubles match, and the hash is the latitude hash times 31
 * plus the longitude hash.
 */
package com.calretra.demo.content.mall

import kotlin.math.abs

data class Coords(
    val latitude: Double,
    val longitude: Double
) {
    // Coordinates outside the valid latitude/longitude ranges
    fun isFake(): Boolean = abs(latitude) > 90.0 || abs(longitude) > 180.0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Coords

        if (latitude != other.latitude) return false
        return longitude == other.longitude
    }

    override fun hashCode(): Int {
        return latitude.hashCode() * 31 + longitude.hashCode()
    }
}
