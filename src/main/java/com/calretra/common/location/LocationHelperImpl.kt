package com.calretra.common.location

import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.location.LocationWrapper

/**
 * The items nearest to location first; items without a location keep their order at the end.
 */
fun <T> sortByDistance(items: List<T>, location: LocationWrapper, locationOf: (T) -> LocationWrapper?): List<T> =
    items.sortedBy { item ->
        locationOf(item)?.let { LocationHelper.distanceBetween(location, it).toDouble() } ?: Double.MAX_VALUE
    }
