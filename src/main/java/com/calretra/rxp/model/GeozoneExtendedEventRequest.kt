/*
 * Moshi-mapped request body reporting that a position entered or left a geozone, with coordinates
 * held as BigDecimal and the datum they use given by CoordinateSystem.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json
import java.math.BigDecimal

data class GeozoneExtendedEventRequest(

    @Json(name = "eventType")
    val eventType: EventType,

    @Json(name = "timestamp")
    val timestamp: Long,

    @Json(name = "latitude")
    val latitude: BigDecimal,

    @Json(name = "longitude")
    val longitude: BigDecimal,

    @Json(name = "coordinateSystem")
    val coordinateSystem: CoordinateSystem,

    @Json(name = "geozoneId")
    val geozoneId: Long

) {
    enum class EventType(val value: String) {
        @Json(name = "ENTER") ENTER("ENTER"),
        @Json(name = "LEAVE") LEAVE("LEAVE");
    }

    enum class CoordinateSystem(val value: String) {
        @Json(name = "WGS84") WGS84("WGS84"),
        @Json(name = "BD09") BD09("BD09"),
        @Json(name = "GCJ02") GCJ02("GCJ02");
    }
}
