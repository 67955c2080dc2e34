/*
 * Bridges the AMap geofence client to the SSP geofence detector interface. Registration converts
 * the caller's center to GCJ-02 inside China and hands it to GeoFenceClient under the caller's id.
 * AMap then sends a broadcast on an app-specific action. The private receiver turns that broadcast
 * into a GeofenceEvent.Success and dispatches it through GeofenceDetectorProvider. onEvent fans
 * events out to the monitors added through addGeofenceMonitor.
 */
package com.calretra.nearby_engagements

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.amap.api.fence.GeoFence
import com.amap.api.fence.GeoFenceClient
import com.amap.api.location.DPoint
import com.calretra.demo.location.ChinaCoordinatesHelper
import com.calretra.demo.location.CoordinateTransform
import com.calretra.sdk.location.CoordinateSystem
import com.calretra.sdk.model.history.CalretraLocation
import com.calretra.sdk.ssp.interfaces.SspGeofenceDetector
import com.calretra.sdk.ssp.interfaces.SspGeofenceMonitor
import com.calretra.sdk.ssp.model.Geofence
import com.calretra.sdk.ssp.model.GeofenceEvent
import com.calretra.sdk.ssp.provider.GeofenceDetectorProvider
import timber.log.Timber

class AmapGeofenceDetectorImpl(context: Context, appId: String) : SspGeofenceDetector {

    private val geofenceClient = GeoFenceClient(context)
    private val geofenceMonitors = mutableListOf<SspGeofenceMonitor>()
    /**
     * The same action string is used for the receiver's IntentFilter and for the client's pending
     * intent, so the two must stay identical. Adding appId keeps the action distinct for each app.
     */
    private val GEOFENCE_BROADCAST_ACTION = "geofence.broadcast.$appId"

    private val geofenceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(GEOFENCE_BROADCAST_ACTION, ignoreCase = false)) {
                // AMap puts the triggering fence under the "fence" extra. When that extra is
                // absent, the broadcast is ignored.
                val event = intent.extras?.getParcelable<GeoFence>("fence")

                if (event != null) {
                    // Only enter and exit statuses are forwarded; the `return` drops every other
                    // status before anything is reported.
                    val fenceType = when (event.status) {
                        GeoFence.STATUS_IN -> GeofenceEvent.Success.Type.ENTER
                        GeoFence.STATUS_OUT -> GeofenceEvent.Success.Type.EXIT
                        else -> return
                    }
                    // Inside China the fence center is converted to BD-09 before it is reported
                    val gcj02Coordinates = if(ChinaCoordinatesHelper.isOutOfChina(event.center.longitude, event.center.latitude, false)) {
                        doubleArrayOf(event.center.longitude, event.center.latitude)
                    } else {
                        CoordinateTransform.gcj02tobd09(event.center.longitude, event.center.latitude)
                    }
                    val geofenceId = event.customId
                    // Conversion arrays are ordered [longitude, latitude], so index 1 becomes the
                    // latitude and index 0 the longitude.
                    val successEvent = GeofenceEvent.Success(
                        listOf(geofenceId),
                        Geofence(
                            CalretraLocation(gcj02Coordinates[1], gcj02Coordinates[0]),
                            event.radius.toInt(),
                            CoordinateSystem.BD09
                        ),
                        fenceType
                    )

                    // The event goes to the detector held by the provider singleton rather than
                    // straight to this instance.
                    GeofenceDetectorProvider.getInstance().geofenceDetector()?.onEvent(successEvent)
                }
            }
        }
    }

    /**
     * The receiver is registered before the pending intent is created, so broadcasts fired by the
     * client already have a listener.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED is only available from API 33, which is why older versions use
            // the flagless overload.
            context.registerReceiver(geofenceReceiver, IntentFilter(GEOFENCE_BROADCAST_ACTION), Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(geofenceReceiver, IntentFilter(GEOFENCE_BROADCAST_ACTION))
        }
        // This tells the client to deliver fence triggers as broadcasts with
        // GEOFENCE_BROADCAST_ACTION.
        geofenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION)

        // This listener only logs the results of fence creation; actual triggers arrive through
        // the broadcast receiver.
        geofenceClient.setGeoFenceListener { p0: MutableList<GeoFence>, p1: Int, p2: String? ->
            Timber.d("GeoFenceEvent: ${p0.joinToString {"${it.status} ${it.center.latitude},${it.center.longitude} ${it.radius} ${it.type}"}}, $p1, $p2")
        }
        // The trigger action is set to entering a fence.
        geofenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN)
    }

    override fun registerGeofence(geofence: Geofence, id: String) {
        Timber.d("registerGeofence: $geofence")

        var latitude: Double
        var longitude: Double

        // Outside China the center is passed through unchanged. Inside China, AMap expects GCJ-02,
        // so WGS-84 and BD-09 centers are converted first.
        if(ChinaCoordinatesHelper.isOutOfChina(geofence.center.longitude, geofence.center.latitude, false)) {
            longitude = geofence.center.longitude
            latitude = geofence.center.latitude
        } else {
            val bd09Result = when(geofence.coordinatesType) {
                CoordinateSystem.WGS84 -> {
                    CoordinateTransform.wgs84togcj02(geofence.center.longitude, geofence.center.latitude, false)
                }
                CoordinateSystem.BD09 -> {
                    CoordinateTransform.bd09togcj02(geofence.center.longitude, geofence.center.latitude, false)
                }
                else -> {
                    // Any other coordinate system is logged and the geofence is not registered.
                    Timber.w("Invalid geofence coordinatesType: ${geofence.coordinatesType}")
                    return
                }
            }
            // Despite the variable name, this array holds the GCJ-02 result as [longitude,
            // latitude].
            longitude = bd09Result[0]
            latitude = bd09Result[1]
        }

        val centerPoint = DPoint()
        centerPoint.latitude = latitude
        centerPoint.longitude = longitude

        Timber.d("amap geofence centerPoint: $latitude,$longitude")

        // The caller's id becomes the fence's customId, which unregisterGeofence searches for and
        // the receiver reports back.
        geofenceClient.addGeoFence(centerPoint, geofence.radiusInMeters.toFloat(), id)
    }

    override fun unregisterAll() {
        geofenceClient.removeGeoFence()
    }

    override fun unregisterGeofence(geofence: Geofence, id: String) {
        val allGeofences = geofenceClient.allGeoFence
        // The lookup matches on customId, the id given to registerGeofence; the geofence argument
        // itself is not used.
        val geofenceToRemove = allGeofences.find { it.customId == id }
        geofenceClient.removeGeoFence(geofenceToRemove)
    }

    override fun addGeofenceMonitor(geofenceMonitor: SspGeofenceMonitor) {
        geofenceMonitors.add(geofenceMonitor)
    }

    override fun removeGeofenceMonitor(geofenceMonitor: SspGeofenceMonitor) {
        geofenceMonitors.remove(geofenceMonitor)
    }

    override fun onEvent(geofenceEvent: GeofenceEvent) {
        // Each monitor receives every event, in the order the monitors were added.
        geofenceMonitors.forEach {
            it.onEvent(geofenceEvent)
        }
    }
}
