/*
 * Singleton MapViewFactory whose provide creates a new AmapMapView on every call.
 */
package com.calretra.demo.views.map

import com.calretra.common.view.MapView
import com.calretra.demo.content.common.MapViewFactory

object AmapMapFactoryImpl : MapViewFactory {

        override fun provide(): MapView {
                return AmapMapView()
            }
}
