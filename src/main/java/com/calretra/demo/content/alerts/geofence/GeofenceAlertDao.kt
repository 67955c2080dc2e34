/*
 * Room access to geofence alert rows: a live list of all alerts with the newest date first,
 * single-row inserts and updates, seen-flag changes and lookups. The "id" column used below is the
 * entity's alertId, while actId is the primary key.
 */
package com.calretra.demo.content.alerts.geofence

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface GeofenceAlertDao {

    /**
     * SQLite's datetime() parses the stored text, so a date it cannot parse gives NULL, and such
     * rows sort after all dated rows in this descending order.
     */
    @Query("SELECT * FROM geofencealertitem ORDER BY datetime(date) DESC")
    fun getAll(): LiveData<List<GeofenceAlertItem>>

    /**
     * A clash on actId or on the unique (name, shortDescription, engagementId) index deletes the
     * old row and inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAlert(alert: GeofenceAlertItem)

    @Update
    fun updateAlert(alert: GeofenceAlertItem)

    @Query("UPDATE geofencealertitem SET seen = :value WHERE type = :type")
    fun markTypeAsSeen(type: String, value: Boolean)

    @Query("UPDATE geofencealertitem SET seen = :value WHERE id = :id")
    fun markTypeAsSeen(id: Int, value: Boolean)

    @Query("SELECT * FROM geofencealertitem WHERE id = :id")
    fun getAlertForId(id: Int): GeofenceAlertItem

    @Query("SELECT * FROM geofencealertitem WHERE actId = :actId")
    fun getAlertForActId(actId: String): GeofenceAlertItem

}
