/*
 * Records one geozone event: its type, timestamp, latitude and longitude in a given coordinate
 * system, and the string id of its geofence; the event id may be null.
 */
package com.calretra.rxp.data.model

import com.calretra.rxp.enums.CoordinateSystem
import com.calretra.rxp.enums.GeozoneType

data class GeofenceEvent(
    val id: Int?,
    val eventType: GeozoneType,
    val timestamp: Long,
    val latitude: Double,
    val longitude: Double,
    val coordinateSystem: CoordinateSystem,
    val geofenceId: String
)
