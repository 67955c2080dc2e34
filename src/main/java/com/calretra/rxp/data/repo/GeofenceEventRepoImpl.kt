/*
 * Implements GeofenceEventRepo by passing each call unchanged to the injected GeofenceEventDao, so
 * conflict handling and event ordering follow that DAO's annotations.
 */
package com.calretra.rxp.data.repo

import com.calretra.rxp.data.model.GeofenceEvent
import com.calretra.rxp.domain.dao.GeofenceEventDao
import com.calretra.rxp.domain.repo.GeofenceEventRepo
import kotlinx.coroutines.flow.Flow

internal class GeofenceEventRepoImpl(private val dao: GeofenceEventDao) : GeofenceEventRepo {

    override suspend fun insertGeofenceEvent(event: GeofenceEvent) {
        dao.insertGeofenceEvent(event)
    }

    override fun getGeofenceEventsFlow(): Flow<List<GeofenceEvent>> = dao.getGeofenceEventsFlow()
}
