/*
 * Describes a circular geofence: a string id, a center location, an integer radius in meters and
 * the coordinate system of that center.
 */
package com.calretra.rxp.data.model

import com.calretra.rxp.enums.CoordinateSystem
import com.calretra.sdk.model.history.CalretraLocation

data class GeofenceEntity(
    val id: String,
    val center: CalretraLocation,
    val radiusInMeters: Int,
    val coordinateSystem: CoordinateSystem
)
