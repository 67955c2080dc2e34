/*
 * Declares a map that is set up around a pin, follows location updates and can open an external
 * map.
 */
package com.calretra.common.view

import androidx.fragment.app.Fragment

import com.calretra.sdk.location.LocationWrapper

interface MapView {
    fun init(fragment: Fragment, pin: Pin, targetView: Int, isMyLocationEnabled: Boolean = false, lastLocation: LocationWrapper? = null)
    fun onLocationChanged(location: LocationWrapper?)
    fun openExternalMap()

}
