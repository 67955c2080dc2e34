/*
 * Contract for triggering a reload of nearby engagements from a location.
 */
package com.calretra.in_the_area_ssp

import com.calretra.sdk.location.LocationWrapper

interface InTheAreaHelper {

    fun refreshProximityItems(locationWrapper: LocationWrapper?)
}
