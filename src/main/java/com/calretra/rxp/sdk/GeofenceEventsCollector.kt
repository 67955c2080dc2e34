package com.calretra.rxp.sdk

import com.calretra.rxp.data.model.GeofenceEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs the geofence push worker once whenever a non-empty batch of geofence events is emitted.
 */
internal class GeofenceEventsCollector(private val sdk: RxpSdk) : FlowCollector<List<GeofenceEvent>> {
    override suspend fun emit(value: List<GeofenceEvent>) {
        // Empty batches are skipped, so the worker starts only when events exist.
        if (value.isNotEmpty()) {
            sdk.runGeofencePushWorkerOnce()
        }
    }
}
