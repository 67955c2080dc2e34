/*
 * Binds a center latitude and longitude, an integer radius and a coordinate system to JSON keys of
 * the same names through Moshi; only the id is optional and defaults to null.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json
import java.math.BigDecimal

/**
 * A geo zone
 */
data class Geozone(
@Json(name = "latitude")
    val latitude: BigDecimal,
@Json(name = "longitude")
    val longitude: BigDecimal,
@Json(name = "radius")
    val radius: Int,
    @Json(name = "coordinateSystem")
    val coordinateSystem: CoordinateSystem,
    @Json(name = "id")
    val id: String? = null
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
