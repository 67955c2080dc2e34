package com.calretra.rxp.model

import com.squareup.moshi.Json
import java.math.BigDecimal

/**
 * A latitude and longitude with a specific coordinate system and radius
 */
data class Coordinates(
@Json(name = "latitude")
    val latitude: BigDecimal,
@Json(name = "longitude")
    val longitude: BigDecimal,
@Json(name = "radius")
    val radius: Int,
    @Json(name = "coordinateSystem")
    val coordinateSystem: CoordinateSystem
) {

    /**
     * Values: WGS84,BD09,GCJ02
     */
    enum class CoordinateSystem(val value: String) {
        @Json(name = "WGS84") WGS84("WGS84"),
        @Json(name = "BD09") BD09("BD09"),
        @Json(name = "GCJ02") GCJ02("GCJ02");
    }
}
