/*
 * Pairs a list of geofence entities with one integer radius.
 */
package com.calretra.rxp.client.data.model

import com.calretra.rxp.data.model.GeofenceEntity

data class Geofences(
    val data: List<GeofenceEntity>,
    val radius: Int
)
