package com.calretra.rxp.model

import com.squareup.moshi.Json
import java.math.BigDecimal

/**
 * Information sent from devices to notify RXP of a geo zone event
 */
data class GeozoneEventRequest(
    @Json(name = "eventType")
    val eventType: EventType,
@Json(name = "timestamp")
    val timestamp: Long,
@Json(name = "latitude")
    val latitude: BigDecimal,
@Json(name = "longitude")
    val longitude: BigDecimal,
    @Json(name = "coordinateSystem")
    val coordinateSystem: CoordinateSystem
) {

    /**
     * The type of event observed by the device.
     *
     * Values: ENTER,LEAVE
     */
    enum class EventType(val value: String) {
        /**
         * Only ENTER and LEAVE are accepted; any other eventType string fails parsing.
         */
        @Json(name = "ENTER") ENTER("ENTER"),
        @Json(name = "LEAVE") LEAVE("LEAVE");
    }

    /**
     * Values: WGS84,BD09,GCJ02
     */
    enum class CoordinateSystem(val value: String) {
        /**
         * Distinct from the other CoordinateSystem enums; values from Geozone must be mapped, not
         * passed.
         */
        @Json(name = "WGS84") WGS84("WGS84"),
        @Json(name = "BD09") BD09("BD09"),
        @Json(name = "GCJ02") GCJ02("GCJ02");
    }
}
