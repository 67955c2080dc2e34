/*
 * Contract for supplying a MapView; provide may return null.
 */
package com.calretra.demo.content.common

import com.calretra.common.view.MapView

interface MapViewFactory {
    fun provide(): MapView?
}
