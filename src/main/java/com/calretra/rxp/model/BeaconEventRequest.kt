/*
 * Request body reporting a beacon ENTER or LEAVE event with the device's position, coordinate
 * system and identity. Required fields come first, while distance, major and minor are nullable
 * and default to null. In every enum here the @Json name equals the value string, so the
 * serialized text matches value.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json

data class BeaconEventRequest(

    @Json(name = "eventType") val eventType: EventType,

    @Json(name = "timestamp") val timestamp: kotlin.Long,

    /* Latitude component of coordinate */
    @Json(name = "latitude") val latitude: java.math.BigDecimal,

    /* Longitude component of coordinate */
    @Json(name = "longitude") val longitude: java.math.BigDecimal,

    @Json(name = "coordinateSystem") val coordinateSystem: CoordinateSystem,

    /* Device id */
    @Json(name = "id") val id: kotlin.String,

    /* Device type */
    @Json(name = "deviceType") val deviceType: DeviceType,

    /* Device UUID */
    @Json(name = "uuid") val uuid: java.util.UUID,

    @Json(name = "distance") val distance: kotlin.Double? = null,

    @Json(name = "major") val major: kotlin.String? = null,

    @Json(name = "minor") val minor: kotlin.String? = null
) {

    /**
     * Values: ENTER,LEAVE
     */
    enum class EventType(val value: kotlin.String) {

        @Json(name = "ENTER")
        ENTER("ENTER"),

        @Json(name = "LEAVE")
        LEAVE("LEAVE");

    }
    /**
     * Values: WGS84,BD09,GCJ02
     */
    enum class CoordinateSystem(val value: kotlin.String) {

        /**
         * The same latitude and longitude mark different points under each system, so this must
         * match the system the coordinates were taken in.
         */
        @Json(name = "WGS84")
        WGS84("WGS84"),

        @Json(name = "BD09")
        BD09("BD09"),

        @Json(name = "GCJ02")
        GCJ02("GCJ02");

    }
    /**
     * Device type
     * Values: IOS_BEACON,EDDYSTONE
     */
    enum class DeviceType(val value: kotlin.String) {

        @Json(name = "IOS_BEACON")
        IOS_BEACON("IOS_BEACON"),

        @Json(name = "EDDYSTONE")
        EDDYSTONE("EDDYSTONE");

    }

}
