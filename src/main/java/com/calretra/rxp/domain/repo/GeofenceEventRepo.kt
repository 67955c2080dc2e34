/*
 * Repository contract for storing geofence events and observing them as a continuously updating
 * list.
 */
package com.calretra.rxp.domain.repo

import com.calretra.rxp.data.model.GeofenceEvent
import kotlinx.coroutines.flow.Flow

internal interface GeofenceEventRepo {
    suspend fun insertGeofenceEvent(event: GeofenceEvent)
    fun getGeofenceEventsFlow(): Flow<List<GeofenceEvent>>
}
