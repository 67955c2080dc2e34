/*
 * Pairs a location with a title; MapView.init takes one as its pin.
 */
package com.calretra.common.view

import com.calretra.sdk.location.LocationWrapper

data class Pin(val location: LocationWrapper, val title: String)
