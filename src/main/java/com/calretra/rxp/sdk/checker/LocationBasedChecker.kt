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
        // Stored only when the update passes, so rejected updates keep the old reference; the first update
        // always passes.
        val shouldProcess = oldLocation == null || LocationHelper.distanceBetween(oldLocation, locationWrapper) >= minDistanceChange
        if (shouldProcess) lastLocation = locationWrapper
        return shouldProcess
    }
}
