package com.calretra.common.location

import com.calretra.sdk.location.CoordinateSystem
import com.calretra.sdk.location.LocationDependencyProvider
import com.calretra.sdk.location.LocationWrapper
import com.calretra.sdk.model.history.CalretraLocation

/**
 * A point location (radius 0) in the given coordinate system, by default the one the app's location
 * provider reports in; null for a null location.
 */
fun CalretraLocation?.toLocation(
    coordinateSystem: CoordinateSystem = LocationDependencyProvider.locationProvider().coordinateSystem
): LocationWrapper? = this?.let { LocationWrapper(it, coordinateSystem, 0) }
