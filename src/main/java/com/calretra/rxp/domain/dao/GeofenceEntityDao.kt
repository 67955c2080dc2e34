/*
 * Room DAO for the geofence_entity table, offering bulk insert-or-replace, bulk delete, a one-shot
 * read and a Flow that emits the table again after each change.
 */
package com.calretra.rxp.domain.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calretra.rxp.data.model.GeofenceEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface GeofenceEntityDao {
    /**
     * REPLACE overwrites rows whose key clashes instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGeofenceEntityList(list: List<GeofenceEntity>)
    @Delete
    suspend fun deleteGeofenceEntityList(list: List<GeofenceEntity>)
    @Query("SELECT * FROM geofence_entity")
    suspend fun getGeofenceEntityList(): List<GeofenceEntity>
    @Query("SELECT * FROM geofence_entity")
    fun getGeofenceEntityListFlow(): Flow<List<GeofenceEntity>>
    /**
     * Unlike deleteGeofenceEntityList, this removes every row.
     */
    @Query("DELETE FROM geofence_entity")
    suspend fun deleteAll()
}
