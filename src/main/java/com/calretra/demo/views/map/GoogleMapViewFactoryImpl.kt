/*
 * Supplies a new GoogleMapView instance on every provide call.
 */
package com.calretra.demo.views.map

import com.calretra.common.view.MapView
import com.calretra.demo.content.common.MapViewFactory

object GoogleMapViewFactoryImpl : MapViewFactory {
    override fun provide(): MapView {
        return GoogleMapView()
    }
}
