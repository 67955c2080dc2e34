/*
 * Moshi JSON request body with a tracking point, its radius and the coordinate system that the
 * latitude and longitude use.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json
import java.math.BigDecimal

data class UpdateTrackingRequest(
    @Json(name = "latitude")         val latitude:         BigDecimal,
    @Json(name = "longitude")        val longitude:        BigDecimal,
    @Json(name = "radius")           val radius:           Int,
    @Json(name = "coordinateSystem") val coordinateSystem: CoordinateSystem
) {
    /**
     * Each constant serializes as its own name, which its value repeats.
     */
    enum class CoordinateSystem(val value: String) {
        @Json(name = "WGS84") WGS84("WGS84"),
        @Json(name = "BD09")  BD09("BD09"),
        @Json(name = "GCJ02") GCJ02("GCJ02")
    }
}
