package com.calretra.rxp.workers

import android.content.Context
import com.calretra.rxp.data.database.RXPSdkDatabase
import com.calretra.rxp.data.model.GeofenceEvent
import com.calretra.rxp.data.repo.GeofenceEventRepoImpl
import com.calretra.rxp.domain.repo.GeofenceEventRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking

/**
 * Used by Workers to save geofence events to the database
 * and to observe them as a Flow.
 *
 * Use Builder to create it.
 */
class WorkersDBManager private constructor(
    private val builder: WorkersDBManager.Builder
) {

    data class Builder(
        val appContext: Context,
    ) {

        fun build() = WorkersDBManager(this)
    }

    private val repository: GeofenceEventRepo = GeofenceEventRepoImpl(
        RXPSdkDatabase.getDatabase(builder.appContext).geofenceEventDAO()
    )

    val events: Flow<List<GeofenceEvent>> = repository.getGeofenceEventsFlow()

    companion object {
        const val TAG = "RXP.WorkersDBManager"
    }

    /**
     * runBlocking throws InterruptedException if the calling thread is interrupted while waiting.
     */
    @Throws(InterruptedException::class)
    fun insertGeofenceEvents(events: List<GeofenceEvent>) {
        // Blocks the caller until every event is inserted, one at a time in list order; an empty
        // list inserts nothing.
        runBlocking {
            events.forEach { repository.insertGeofenceEvent(it) }
        }
    }
}
