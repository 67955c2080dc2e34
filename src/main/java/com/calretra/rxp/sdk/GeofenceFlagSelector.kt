/*
 * Function object that returns the Boolean flag, the third element of a geofence triple.
 */
package com.calretra.rxp.sdk

import com.calretra.rxp.data.model.GeofenceEntity

object GeofenceFlagSelector : (Triple<GeofenceEntity, Float, Boolean>) -> Boolean {
    override fun invoke(triple: Triple<GeofenceEntity, Float, Boolean>): Boolean = triple.third
}
