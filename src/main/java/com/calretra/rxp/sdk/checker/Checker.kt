/*
 * Declares a hook deciding whether a location update should be processed.
 */
package com.calretra.rxp.sdk.checker

import com.calretra.sdk.location.LocationWrapper

/**
 * Checker interface /external_api
 */
interface Checker {
    fun shouldProcessLocationUpdate(locationWrapper: LocationWrapper): Boolean
}
