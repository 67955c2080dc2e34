/*
 * Supplies AMap marker info windows through the shared CustomInfoWindowAdapter: the whole window
 * comes from the marker title, with a null marker or title giving an empty title.
 */
package com.calretra.demo.views.map

import android.view.LayoutInflater
import android.view.View

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.calretra.common.view.CustomInfoWindowAdapter

class AmapCustomInfoWindowAdapter(layoutInflater: LayoutInflater) :
    CustomInfoWindowAdapter(layoutInflater), AMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker?): View {
        return getInfoWindow(marker?.title ?: "")
    }

    override fun getInfoContents(marker: Marker?): View? {
        return null
    }


}
