/*
 * Adapts the AMap location client to the SDK's LocationProvider. The init block enables background
 * location with the given notification, picks high-accuracy mode and registers a listener, so
 * start and stop only switch updates on and off. Each fix the client reports goes through
 * toLocationWrapper into a BD09 LocationWrapper and on to the LocationHelper instance. A missing
 * or failed fix reaches the helper as null.
 */
package com.calretra.demo.location

import android.app.Application
import android.app.Notification

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.calretra.sdk.location.CoordinateSystem
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.location.LocationMode
import com.calretra.sdk.location.LocationProvider
import com.calretra.sdk.location.LocationWrapper
import com.calretra.sdk.model.history.CalretraLocation

import timber.log.Timber

class AmapLocationProvider(
    app: Application,
    geofenceNotificationId: Int,
    private val geofenceNotification: Notification
) : LocationProvider {

    private val locationClient: AMapLocationClient = AMapLocationClient(app)
    /**
     * Fetched through getInstance with the application, so every callback feeds this one helper.
     */
    private val locationHelper: LocationHelper = LocationHelper.getInstance(app)

    init {
        locationClient.enableBackgroundLocation(geofenceNotificationId, geofenceNotification)

        with(AMapLocationClientOption()) {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            locationClient.setLocationOption(this)
        }
        // The conversion runs twice per callback, once for the log line and once for the helper. A
        // failed fix gives null both times.
        locationClient.setLocationListener { location ->
            Timber.d("OnLocationChanged: ${location.toLocationWrapper()}")
            locationHelper.onLocationChanged(
                location.toLocationWrapper()
            )
        }
    }

    override fun isWriteExternalStoragePermissionRequired() = false

    /**
     * Only a non-null location with errorCode 0 gets through. Inside China the pair goes through
     * CoordinateTransform.gcj02tobd09; outside China it is kept as reported. Accuracy is truncated
     * to an Int, so 12.7 becomes 12.
     */
    private fun AMapLocation?.toLocationWrapper(): LocationWrapper? {
        if (this == null || errorCode != 0) {
            return null
        }
        Timber.d("AMapLocation: $latitude,$longitude $coordType")

        val result = if (ChinaCoordinatesHelper.isOutOfChina(longitude, latitude, false)) {
            doubleArrayOf(longitude, latitude)
        } else {
            CoordinateTransform.gcj02tobd09(longitude, latitude)
        }
        // Both branches yield longitude then latitude, so the indexes are swapped for
        // CalretraLocation.
        val latLng = CalretraLocation(result[1], result[0])
        return LocationWrapper(latLng, CoordinateSystem.BD09, accuracy.toInt())
    }

    /**
     * Returns the same notification that enableBackgroundLocation was given in init.
     */
    override fun foregroundNotification(): Notification = geofenceNotification

    override fun coordinateSystem(): CoordinateSystem = CoordinateSystem.BD09

    override fun setLocationMode(locationMode: LocationMode) {
        Timber.d("setLocationMode($locationMode)")
        when (locationMode) {
            LocationMode.HIGH_ACCURACY -> {
            }
            LocationMode.BATTERY_SAVING -> {
            }
            else -> {
            }
        }
    }

    override fun start() {
        Timber.d("startLocation")
        locationClient.startLocation()
    }

    override fun stop() {
        Timber.d("stopLocation")
        locationClient.stopLocation()
    }
}
