/*
 * Adapts the AMap location client to the SDK's LocationProvider interface. Construction enables
 * background location with the given notification, applies the current option and registers a
 * listener. The listener turns each AMap fix into a LocationWrapper and passes it to the shared
 * LocationHelper. Fixes inside China are converted from GCJ-02 to BD-09, and every wrapped fix is
 * tagged BD09. start, stop and restart forward to the client.
 */
package com.calretra.sdk.ssp.amap.location

import android.app.Application
import android.app.Notification

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.calretra.demo.location.ChinaCoordinatesHelper
import com.calretra.demo.location.CoordinateTransform
import com.calretra.sdk.location.CoordinateSystem
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.location.LocationOption
import com.calretra.sdk.location.LocationPriority
import com.calretra.sdk.location.LocationProvider
import com.calretra.sdk.location.LocationWrapper
import com.calretra.sdk.model.history.CalretraLocation

import timber.log.Timber

/**
 * The when is exhaustive over LocationPriority, so adding a priority fails to compile until it is
 * mapped here. BALANCED uses the device-sensor mode.
 */
internal fun LocationPriority.toAmap() = when (this) {
    LocationPriority.HIGH_ACCURACY -> AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
    LocationPriority.BALANCED -> AMapLocationClientOption.AMapLocationMode.Device_Sensors
    LocationPriority.BATTERY_SAVING -> AMapLocationClientOption.AMapLocationMode.Battery_Saving
}

class AmapLocationProvider(
    app: Application,
    geofenceNotificationId: Int,
    private val geofenceNotification: Notification
) : LocationProvider {

    /**
     * One client per provider; every option change and start or stop call goes to this instance.
     */
    private val locationClient: AMapLocationClient = AMapLocationClient(app)
    private val locationHelper: LocationHelper = LocationHelper.getInstance(app)

    /**
     * A new option takes effect at once: priority as the AMap location mode, interval as the
     * AMap interval. AMap has no fastest interval.
     */
    override var locationOption: LocationOption = LocationProvider.DEFAULT_LOCATION_OPTION
        set(value) {
            // The field is stored before applying because applyLocationOption reads
            // locationOption.
            field = value
            applyLocationOption()
        }

    init {
        // Runs before the option and listener are set, using the same notification that
        // foregroundNotification returns.
        locationClient.enableBackgroundLocation(geofenceNotificationId, geofenceNotification)

        // The property initializer does not call the setter, so the initial default option must be
        // applied here.
        applyLocationOption()
        // A failed fix still reaches LocationHelper, as null. toLocationWrapper runs twice per
        // fix, once for the log and once for the call.
        locationClient.setLocationListener { location ->
            Timber.d("OnLocationChanged: ${location.toLocationWrapper()}")
            locationHelper.onLocationChanged(
                location.toLocationWrapper()
            )
        }
    }

    private fun applyLocationOption() {
        // A fresh option object is built each time, so no setting from an earlier option carries
        // over.
        with(AMapLocationClientOption()) {
            locationMode = locationOption.priority.toAmap()
            interval = locationOption.interval
            locationClient.setLocationOption(this)
        }
    }

    override val isWriteExternalStoragePermissionRequired = false

    /**
     * Returns null for a missing location or for any error code other than LOCATION_SUCCESS.
     */
    private fun AMapLocation?.toLocationWrapper(): LocationWrapper? {
        if (this == null || errorCode != AMapLocation.LOCATION_SUCCESS) {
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
        // Accuracy is truncated toward zero, so 12.9 metres becomes 12.
        return LocationWrapper(latLng, CoordinateSystem.BD09, accuracy.toInt())
    }

    override fun foregroundNotification(): Notification = geofenceNotification

    /**
     * Matches the system given to every wrapper in toLocationWrapper.
     */
    override val coordinateSystem: CoordinateSystem = CoordinateSystem.BD09

    override fun start() {
        Timber.d("startLocation")
        locationClient.startLocation()
    }

    override fun stop() {
        Timber.d("stopLocation")
        locationClient.stopLocation()
    }

    /**
     * A restart is a plain stop followed by start, which picks up any option already applied.
     */
    override fun restart() {
        stop()
        start()
    }
}
