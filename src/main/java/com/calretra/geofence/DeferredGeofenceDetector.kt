/*
 * Buffers geofence calls until enable creates the real detector from the factory: before that,
 * monitors, events and registrations are kept locally and removals edit those buffers; enable
 * replays them into the new detector, and afterwards every call is forwarded.
 */
package com.calretra.geofence

import com.calretra.sdk.ssp.interfaces.SspGeofenceDetector
import com.calretra.sdk.ssp.interfaces.SspGeofenceMonitor
import com.calretra.sdk.ssp.model.Geofence
import com.calretra.sdk.ssp.model.GeofenceEvent
import timber.log.Timber

class DeferredGeofenceDetector(
    private val geofenceDetectorFactory: () -> SspGeofenceDetector
) : SspGeofenceDetector {

    private var entity: SspGeofenceDetector? = null
    private val geofenceMonitors = mutableListOf<SspGeofenceMonitor>()
    /**
     * Keyed by id, so re-registering an id before enable keeps only the latest geofence while
     * preserving first-insertion order.
     */
    private val geofenceMap = LinkedHashMap<String, Geofence>()
    private val events = mutableListOf<GeofenceEvent>()

    fun enable() {
        Timber.d("enable SspGeofenceDetector")
        val geofenceDetector = geofenceDetectorFactory()
        // Replay order is monitors first, then queued events, then geofences, so monitors exist
        // before anything is replayed into the new detector.
        geofenceMonitors.forEach { geofenceDetector.addGeofenceMonitor(it) }
        events.forEach { geofenceDetector.onEvent(it) }
        geofenceMap.forEach { (id, geofence) ->
            geofenceDetector.registerGeofence(geofence, id)
        }
        geofenceMap.clear()
        events.clear()
        geofenceMonitors.clear()
        entity = geofenceDetector
    }

    override fun addGeofenceMonitor(geofenceMonitor: SspGeofenceMonitor) {
        // entity?.call yields Unit when entity is set, so the run block executes only while entity
        // is null.
        entity?.addGeofenceMonitor(geofenceMonitor) ?: run {
            geofenceMonitors += geofenceMonitor
        }
    }

    override fun onEvent(geofenceEvent: GeofenceEvent) {
        entity?.onEvent(geofenceEvent) ?: run {
            events += geofenceEvent
        }
    }

    override fun registerGeofence(geofence: Geofence, id: String) {
        entity?.registerGeofence(geofence, id) ?: run {
            geofenceMap[id] = geofence
        }
    }

    override fun removeGeofenceMonitor(geofenceMonitor: SspGeofenceMonitor) {
        entity?.removeGeofenceMonitor(geofenceMonitor) ?: run {
            geofenceMonitors -= geofenceMonitor
        }
    }

    override fun unregisterAll() {
        entity?.unregisterAll() ?: run {
            geofenceMap.clear()
        }
    }

    override fun unregisterGeofence(geofence: Geofence, id: String) {
        entity?.unregisterGeofence(geofence, id) ?: run {
            geofenceMap.remove(id)
        }
    }
}
