/*
 * Room DAO for geofence_events, where inserts replace rows with clashing keys and the flow emits
 * the whole table again after each change.
 */
package com.calretra.rxp.domain.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calretra.rxp.data.model.GeofenceEvent
import kotlinx.coroutines.flow.Flow

@Dao
interface GeofenceEventDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGeofenceEvent(event: GeofenceEvent)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGeofenceEvents(events: List<GeofenceEvent>)

    @Delete
    suspend fun deleteGeofenceEventsByList(geofenceEvents: List<GeofenceEvent>)

    /**
     * Newest first, sorted by timeStamp descending.
     */
    @Query("SELECT * FROM geofence_events order by timeStamp desc")
    fun getGeofenceEventsFlow(): Flow<List<GeofenceEvent>>
}
