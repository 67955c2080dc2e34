package com.calretra.rxp.sdk.checker

import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.location.LocationWrapper

/**
 * LocationBasedChecker /internal/
 */
internal class LocationBasedChecker(private val minDistanceChange: Int) : Checker {
    private var lastLocation: LocationWrapper? = null
    override fun shouldProcessLocationUpdate(locationWrapper: LocationWrapper): Boolean {
        val oldLocation = lastLocation
        // Stored before the check, so rejected updates also become the reference; the first update
        // always passes.
        lastLocation = locationWrapper
        return oldLocation == null || LocationHelper.distanceBetween(oldLocation, locationWrapper) >= minDistanceChange
    }
}
