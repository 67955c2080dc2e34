/*
 * Shows a single pin on a Google map hosted in a fragment and also serves as the map's location
 * source. init stores the pin, the last known location and the my-location flag, then finds or
 * adds a SupportMapFragment and requests the map asynchronously. onMapReady configures the map UI,
 * adds the pin marker and positions the camera. Location updates pass from onLocationChanged to
 * the listener the map registers through activate, and stop after deactivate. Marker taps and
 * openExternalMap both pass a geo URI with the pin's coordinates, title and current zoom to
 * startMapIntent.
 */
package com.calretra.demo.views.map

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.calretra.common.view.MapView
import com.calretra.common.view.Pin
import com.calretra.common.view.convertDpToPixel
import com.calretra.common.view.getPinBitmap
import com.calretra.common.view.startMapIntent
import com.calretra.location_provider_fused.R
import com.calretra.sdk.location.LocationWrapper
import com.calretra.sdk.model.history.CalretraLocation
import kotlin.math.abs

class GoogleMapView : MapView, OnMapReadyCallback, LocationSource {

    companion object {
        private const val MAP_ZOOM = 19f
    }

    private lateinit var pin: Pin
    private lateinit var mapFragment: SupportMapFragment
    private var lastLocation: LocationWrapper? = null
    private var isMyLocationEnabled: Boolean = false

    private var googleMap: GoogleMap? = null
    private var marker: Marker? = null
    private var onLocationChangedListener: LocationSource.OnLocationChangedListener? = null

    override fun init(fragment: Fragment, pin: Pin, targetView: Int, isMyLocationEnabled: Boolean, lastLocation: LocationWrapper?) {
        this.pin = pin
        this.lastLocation = lastLocation
        this.isMyLocationEnabled = isMyLocationEnabled

        // Reuses a map fragment already in the target container, or adds a new one there; the map
        // itself only arrives later through the getMapAsync callback.
        mapFragment = (fragment.childFragmentManager.findFragmentById(targetView) as? SupportMapFragment)
            ?: SupportMapFragment.newInstance().also {
                fragment.childFragmentManager
                    .beginTransaction()
                    .replace(targetView, it).commit()
            }
        mapFragment.getMapAsync(this)
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // With this class set as the location source, enabling my-location makes the map call
        // activate, which replays lastLocation.
        googleMap.setLocationSource(this)
        googleMap.isMyLocationEnabled = isMyLocationEnabled
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.uiSettings.isMapToolbarEnabled = isMyLocationEnabled
        googleMap.uiSettings.isZoomControlsEnabled = true
        val layoutInflater = mapFragment.layoutInflater
        googleMap.setInfoWindowAdapter(GoogleMapCustomInfoWindowAdapter(layoutInflater))

        // Removes a marker left by an earlier onMapReady call so the pin is not drawn twice.
        marker?.remove()
        val location = pin.location.toLatLng()
        val context = mapFragment.requireContext()
        // If the pin bitmap cannot be loaded, no marker, click listeners or camera move are set
        // up.
        getPinBitmap(context, R.drawable.engagement_pin)?.let {
            val pinMarker = googleMap.addPin(it, location, pin.title)
            marker = pinMarker
            googleMap.setOnMapClickListener {
                pinMarker.showInfoWindow()
            }
            googleMap.setOnMarkerClickListener { marker ->
                if (!marker.isInfoWindowShown) {
                    marker.showInfoWindow()
                }
                val codedAction = marker.position.toCodedAction(marker.title.orEmpty(), googleMap.cameraPosition.zoom)
                startMapIntent(codedAction, mapFragment)
                // Returning true consumes the click, so the map's default marker handling does not
                // run.
                return@setOnMarkerClickListener true
            }
            if (!isMyLocationEnabled) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, MAP_ZOOM))
            } else {
                // Each pin dimension plus 8 dp is subtracted from the view size to give the
                // fitting area; abs keeps the area non-negative when the view is smaller than the
                // pin.
                val pinWidth = it.width + convertDpToPixel(8, context)
                val pinHeight = it.height + convertDpToPixel(8, context)
                val width = mapFragment.requireView().width - pinWidth
                val height = mapFragment.requireView().height - pinHeight
                googleMap.moveCameraToShowBothLocations(lastLocation, abs(width), abs(height))
            }
        }
    }

    private fun GoogleMap.addPin(bitmap: Bitmap,
                                 position: LatLng,
                                 title: String): Marker {
        return addMarker(
            MarkerOptions()
                .position(position)
                .title(title)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f,1f)
        )!!.also {
            // Shows the title immediately, without waiting for a tap.
            it.showInfoWindow()
        }
    }

    override fun openExternalMap() {
        googleMap?.cameraPosition?.let {
            // Does nothing until onMapReady has stored the map.
            val codedAction = pin.location.toLatLng().toCodedAction(pin.title, it.zoom)
            startMapIntent(codedAction, mapFragment)
        }
    }

    private fun LatLng.toCodedAction(title: String, zoomLevel: Float): String {
        // For example, a pin at 52.5,13.4 titled Shop at zoom 19 gives
        // geo:0,0?q=52.5%2C13.4(Shop)&z=19.0, because Uri.encode escapes the comma and Float zoom
        // prints as 19.0.
        return "geo:0,0?q=${Uri.encode("${latitude},${longitude}(${title})")}&z=${zoomLevel}"
    }

    @SuppressLint("MissingPermission")
    private fun GoogleMap.moveCameraToShowBothLocations(userLocation: LocationWrapper?, width: Int, height: Int) {
        val latLngBuilder = LatLngBounds.Builder()
        // With no user location, the bounds hold only the pin's single point.
        userLocation?.let {
            latLngBuilder.include(it.toLatLng())
        }
        latLngBuilder.include(pin.location.toLatLng())
        moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), width, height, 0))
    }

    private fun CalretraLocation.toLatLng(): LatLng {
        return LatLng(latitude, longitude)
    }

    private fun LocationWrapper.toLatLng(): LatLng {
        return calretraLocation.toLatLng()
    }

    private fun LocationWrapper.toLocation(): Location {
        return Location("").also {
            // The accuracy carries radiusInMeters, so the radius reaches the map's my-location
            // display.
            it.accuracy = radiusInMeters.toFloat()
            it.latitude = calretraLocation.latitude
            it.longitude = calretraLocation.longitude
        }
    }

    override fun onLocationChanged(location: LocationWrapper?) {
        // Null updates are dropped, and updates before activate or after deactivate go nowhere
        // because the listener is null; lastLocation is not refreshed here.
        location?.also {
            onLocationChangedListener?.onLocationChanged(it.toLocation())
        }
    }

    override fun activate(locationChangedListener: LocationSource.OnLocationChangedListener) {
        onLocationChangedListener = locationChangedListener
        // Sends the stored location at once so the my-location dot appears without waiting for the
        // next update.
        lastLocation?.let {
            locationChangedListener.onLocationChanged(it.toLocation())
        }
    }

    override fun deactivate() {
        onLocationChangedListener = null
    }
}
