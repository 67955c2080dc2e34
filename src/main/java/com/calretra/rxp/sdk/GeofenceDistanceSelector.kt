/*
 * Function object that returns the Float distance, the second element of a geofence triple.
 */
package com.calretra.rxp.sdk

import com.calretra.rxp.data.model.GeofenceEntity

object GeofenceDistanceSelector : (Triple<GeofenceEntity, Float, Boolean>) -> Float {
    override fun invoke(triple: Triple<GeofenceEntity, Float, Boolean>): Float = triple.second
}
