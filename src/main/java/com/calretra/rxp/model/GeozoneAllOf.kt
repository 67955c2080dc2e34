/*
 * Repeats Geozone's fields with each one nullable and defaulting to null, so a JSON object lacking
 * any key can still be read. Its CoordinateSystem enum is a separate type from
 * Geozone.CoordinateSystem.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json
import java.math.BigDecimal

data class GeozoneAllOf(
@Json(name = "latitude")
    val latitude: BigDecimal?  = null,
@Json(name = "longitude")
    val longitude: BigDecimal?  = null,
@Json(name = "radius")
    val radius: Int?  = null,
    @Json(name = "coordinateSystem")
    val coordinateSystem: CoordinateSystem?  = null,
    @Json(name = "id")
    val id: String?  = null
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
