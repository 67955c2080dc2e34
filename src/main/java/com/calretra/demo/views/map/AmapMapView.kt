/*
 * Shows a pin on an AMap map hosted in a child SupportMapFragment, and acts as the map's location
 * source for locations supplied from outside. init only registers lifecycle observers. On each
 * ON_START of the host, the map fragment is found or created, and its first ON_RESUME runs
 * onMapReady, which sets up the map, adds the pin marker and fits the camera to the pin and the
 * last user location; ON_STOP removes the map fragment. Coordinates are converted from BD09 or
 * WGS84 by toLatLng before display, and openExternalMap tries the AMap app, then the Baidu app,
 * then the Baidu web page.
 */
package com.calretra.demo.views.map

import android.graphics.Bitmap
import android.location.Location
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.SupportMapFragment
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.calretra.common.view.MapView
import com.calretra.common.view.Pin
import com.calretra.common.view.convertDpToPixel
import com.calretra.common.view.getPinBitmap
import com.calretra.common.view.startMapIntent
import com.calretra.demo.R
import com.calretra.sdk.location.CoordinateSystem
import com.calretra.sdk.location.LocationWrapper
import com.calretra.demo.location.CoordinateTransform

import timber.log.Timber

class AmapMapView: MapView, LocationSource {

    companion object {
        private const val TAG = "Amap"
        /**
         * Zoom level of the first camera, centred on the pin, in createAmapMap.
         */
        private const val MAP_ZOOM = 15f
    }

    /**
     * Latest location, set by init and onLocationChanged (null included) and read when the map
     * loads and when AMap activates this location source.
     */
    private var lastLocation: LocationWrapper? = null
    private var isMyLocationEnabled = false
    /**
     * Set by AMap through activate and cleared by deactivate; onLocationChanged forwards only
     * while it is non-null.
     */
    private var onLocationChangedListener: LocationSource.OnLocationChangedListener? = null
    private lateinit var fragment: Fragment
    /**
     * Assigned on each host ON_START; onMapReady and the external-map intents use it, so they must
     * not run before the first start.
     */
    internal lateinit var mapFragment: SupportMapFragment
    private lateinit var pin: Pin
    /**
     * Assigned only when the pin bitmap loads, hence the isInitialized check in the map click
     * listener.
     */
    private lateinit var engagementMarker: Marker

    /**
     * Stores the arguments and registers an observer on the host lifecycle; no map work happens
     * until the host starts. pin must be set here because createAmapMap reads it.
     */
    override fun init(
        fragment: Fragment,
        pin: Pin,
        targetView: Int,
        isMyLocationEnabled: Boolean,
        lastLocation: LocationWrapper?
    ) {
        this.fragment = fragment
        this.pin = pin
        this.isMyLocationEnabled = isMyLocationEnabled
        this.lastLocation = lastLocation
        fragment.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                // Reuses a SupportMapFragment already in targetView, or else creates one; since
                // ON_STOP removes it, each restart normally builds a new one.
                mapFragment =
                    fragment.childFragmentManager.findFragmentById(targetView) as? SupportMapFragment
                        ?: createAmapMap(fragment, targetView)

                // One-shot observer: onMapReady runs on the map fragment's first ON_RESUME, then
                // the observer removes itself so a later resume does not set up the map again.
                mapFragment.lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    fun onResume() {
                        onMapReady()
                        mapFragment.lifecycle.removeObserver(this)
                    }
                })
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                // Returns early when no fragment occupies targetView.
                val mapFragment =
                    fragment.childFragmentManager.findFragmentById(targetView) ?: return
                // commitAllowingStateLoss lets the removal go through even if the host has already
                // saved its state by the time it stops.
                fragment.childFragmentManager.beginTransaction()
                    .remove(mapFragment)
                    .commitAllowingStateLoss()
            }
        })
    }

    private fun createAmapMap(
        fragment: Fragment,
        targetView: Int
    ): SupportMapFragment {
        // The camera starts centred on the pin at MAP_ZOOM, with zoom controls and scroll gestures
        // on; the map-loaded listener later refits it.
        val options = AMapOptions().zoomControlsEnabled(true)
        val mapFragment = SupportMapFragment.newInstance(
            options.camera(
                CameraPosition.fromLatLngZoom(
                    pin.location.toLatLng(),
                    MAP_ZOOM
                )
            )
                .scrollGesturesEnabled(true)
        )
        fragment.childFragmentManager.beginTransaction().replace(
            targetView,
            mapFragment
        ).commit()
        return mapFragment
    }

    /**
     * Adds a marker whose icon's bottom centre (anchor 0.5, 1.0) sits on adPoint, and opens its
     * info window at once.
     */
    private fun addPin(markerIcon: Bitmap, aMap: AMap, adPoint: LatLng, title: String): Marker {
        val marker = aMap.addMarker(
            MarkerOptions()
                .position(adPoint)
                .title(title)
                .icon(BitmapDescriptorFactory.fromBitmap(markerIcon))
                .anchor(0.5f, 1.0f)
        )
        marker.showInfoWindow()
        return marker
    }


    /**
     * Sets up the map once the map fragment has resumed. This object becomes the location source,
     * so AMap calls activate and deactivate on it.
     */
    internal fun onMapReady() {
        val aMap = mapFragment.map
            aMap.setLocationSource(this)
            aMap.isMyLocationEnabled = isMyLocationEnabled
            aMap.myLocationStyle = MyLocationStyle()
                .myLocationType(0)
            aMap.setInfoWindowAdapter(AmapCustomInfoWindowAdapter(fragment.layoutInflater))
            val context = fragment.requireContext()
            val pinMarkerBitmap = getPinBitmap(context, R.drawable.engagement_pin)
            // Without a bitmap, fall back to an 8dp size
            val pinWidth = pinMarkerBitmap?.width ?: 0 + convertDpToPixel(8, context)
            val pinHeight = pinMarkerBitmap?.height ?: 0 + convertDpToPixel(8, context)

            aMap.setOnMapLoadedListener {
                // The bounds area is the view size less the pin size; for example, a 1080x600 px
                // view with a 96x128 px pin gives 984x472, leaving room for the icon.
                val width = mapFragment.requireView().width - pinWidth
                val height = mapFragment.requireView().height - pinHeight
                val userLocation = lastLocation?.toLatLng()
                moveCameraToShowBothLocations(userLocation, aMap, width, height)
            }

            // Returning true marks the click as handled after the info window is shown and an
            // external map is launched.
            aMap.setOnMarkerClickListener {
                it.showInfoWindow()
                openExternalMap()
                return@setOnMarkerClickListener true
            }

            aMap.setOnMapClickListener {
                if (::engagementMarker.isInitialized) engagementMarker.showInfoWindow()
            }
            // Clears earlier overlays before the pin marker is added; without a bitmap no marker
            // is added.
            aMap.clear()
            if (pinMarkerBitmap != null) {
                val pinWorldLatLong = pin.location.toLatLng()

                engagementMarker = addPin(
                    pinMarkerBitmap,
                    aMap,
                    pinWorldLatLong,
                    pin.title
                )
            }
            // Replays the stored location when my-location is enabled.
            if (isMyLocationEnabled)
                lastLocation?.let {
                    onLocationChanged(it)
                }
    }

    /**
     * Moves the camera so the bounds holding the user location and the pin fit in width by height
     * pixels, with zero padding.
     */
    private fun moveCameraToShowBothLocations(
        userLocation: LatLng?,
        aMap: AMap,
        width: Int,
        height: Int
    ) {
        val builder = LatLngBounds.Builder()
            .include(userLocation)
        aMap.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                builder
                    .include(
                        pin.location.toLatLng()
                    ).build(), width, height, 0
            )
        )
    }

    /**
     * Stores the location even when it is null, but converts and forwards only non-null ones, and
     * only while AMap has an active listener.
     */
    override fun onLocationChanged(location: LocationWrapper?) {
        Timber.d("onLocationChanged: $location")
        lastLocation = location
        if (location != null) {
            val result = location.toLocation()
            onLocationChangedListener?.onLocationChanged(result)
        }
    }

    /**
     * Builds an AMapLocation with provider "custom" from the converted coordinates, taking the
     * radius as accuracy and tagging the coordinate type GCJ02.
     */
    private fun LocationWrapper.toLocation(): Location {
        val location = AMapLocation("custom")
        val aLocationWorld = toLatLng()
        location.run {
            accuracy = this@toLocation.radiusInMeters.toFloat()
            latitude = aLocationWorld.latitude
            longitude = aLocationWorld.longitude
            coordType = "GCJ02"
        }
        return location
    }

    /**
     * Passes the pin's unconverted coordinates with their coordinate system, so the conversions
     * below start from the raw values.
     */
    override fun openExternalMap() {
        openExternalMapForLocation(
            pin.location.toLatLng(true),
            pin.location.coordinateSystem,
            pin.title
        )
    }

    private fun openExternalMapForLocation(
        location: LatLng,
        coordinateSystem: CoordinateSystem,
        title: String
    ) {
        // BD09 input goes through baiduToWorld and WGS84 through worldToGcj; this value feeds the
        // AMap intent.
        var mGcjLatLng: LatLng = when (coordinateSystem) {

            CoordinateSystem.BD09 -> {
                baiduToWorld(location)
            }

            CoordinateSystem.WGS84 -> {
                worldToGcj(location)
            }
        }

        // Baidu targets get BD09 values: the raw value for BD09 input, or worldToBaidu for WGS84.
        var mBdLatLng: LatLng = when (coordinateSystem) {
            CoordinateSystem.BD09 -> {
                location
            }
            CoordinateSystem.WGS84 -> {
                worldToBaidu(location)
            }
        }
        // Short-circuit chain: each later target is tried only when startMapIntent returned false
        // for all earlier ones.
        openAmap(mGcjLatLng, title) || openBaidu(mBdLatLng, title) || openWebBaidu(
            mBdLatLng,
            title
        )
    }

    private fun openAmap(latLng: LatLng, title: String): Boolean {
        val amapIntentString =
            "androidamap://route?dlat=${latLng.latitude}&dlon=${latLng.longitude}&dname=${Uri.encode(title)}&dev=0&m=0&t=1"
        return startMapIntent(amapIntentString, mapFragment)
    }

    private fun openBaidu(latlng: LatLng, title: String): Boolean {
        val baiduIntentString =
            "baidumap://map/marker?location=${latlng.latitude},${latlng.longitude}&title=${Uri.encode(title)}"
        return startMapIntent(baiduIntentString, mapFragment)
    }

    private fun openWebBaidu(latlng: LatLng, title: String): Boolean {
        val baiduIntentString =
            "http://api.map.baidu.com/marker?location=${latlng.latitude},${latlng.longitude}&content=&title=${Uri.encode(title)}&output=html"
        return startMapIntent(baiduIntentString, mapFragment)
    }

    /**
     * With noConversion the raw latitude and longitude are returned. Otherwise BD09 goes through
     * baiduToWorld and WGS84 through worldToGcj, giving the coordinates drawn on the map.
     */
    private fun LocationWrapper.toLatLng(noConversion: Boolean = false) = if (noConversion) {
        LatLng(calretraLocation.latitude, calretraLocation.longitude)
    } else {
        when (coordinateSystem) {
            CoordinateSystem.BD09 -> {
                val bd =  LatLng(calretraLocation.latitude, calretraLocation.longitude)
                baiduToWorld(bd )
            }
            CoordinateSystem.WGS84 -> {
                val wgsLatLng =  LatLng(calretraLocation.latitude, calretraLocation.longitude)
                worldToGcj(wgsLatLng)
            }
        }
    }

    /**
     * CoordinateTransform takes longitude before latitude and returns them in that order, index 0
     * longitude and index 1 latitude, so the LatLng is built with them swapped back.
     */
    private fun worldToGcj(worldLatLng: LatLng): LatLng {
        val gcjLatLongArray = CoordinateTransform.wgs84togcj02(
            worldLatLng.longitude,
            worldLatLng.latitude,
            true
        )
        val gcjLng = gcjLatLongArray[0]
        val gcjLat = gcjLatLongArray[1]
        return LatLng(gcjLat, gcjLng)
    }

    private fun worldToBaidu(worldLatLng: LatLng): LatLng {
        val baiduLatLongArray = CoordinateTransform.wgs84tobd09(
            worldLatLng.longitude,
            worldLatLng.latitude,
            true
        )
        val bdLng = baiduLatLongArray[0]
        val bdLat = baiduLatLongArray[1]
        return LatLng(bdLat, bdLng)
    }

    /**
     * Converts through CoordinateTransform.bd09togcj02, with the same longitude-first order as
     * worldToGcj.
     */
    private fun baiduToWorld(baiduLatLng: LatLng): LatLng {
        val worldLatLongArray = CoordinateTransform.bd09togcj02(
            baiduLatLng.longitude,
            baiduLatLng.latitude,
            true
        )
        val worldLng = worldLatLongArray[0]
        val worldLat = worldLatLongArray[1]
        return LatLng(worldLat, worldLng)
    }

    /**
     * Keeps AMap's listener and replays any stored location at once, so the location shows without
     * waiting for a new update.
     */
    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener?) {
        Timber.d("activate")
        this.onLocationChangedListener = onLocationChangedListener
        lastLocation?.let {
            onLocationChanged(it)
        }
    }

    /**
     * With the listener dropped, onLocationChanged forwards nothing until the next activate.
     */
    override fun deactivate() {
        onLocationChangedListener = null
    }
}
