package com.calretra.demo.views.map

import android.view.LayoutInflater
import android.view.View

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.calretra.common.view.CustomInfoWindowAdapter

/**
 * Google Maps counterpart of the AMap adapter. A null title becomes an empty title.
 */
class GoogleMapCustomInfoWindowAdapter(layoutInflater: LayoutInflater) :
    CustomInfoWindowAdapter(layoutInflater), GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View? {
        return getInfoWindow(marker.title ?: "")
    }

    /**
     * Null is returned because getInfoWindow already supplies the whole window.
     */
    override fun getInfoContents(marker: Marker): View? {
        return null
    }

}
