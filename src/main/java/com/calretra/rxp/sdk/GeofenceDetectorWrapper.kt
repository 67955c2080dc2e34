/*
 * Wraps another SspGeofenceDetector and keeps a database table of geofences in step with what is
 * registered on it. The single register and unregister calls forward to the wrapped detector
 * first, then block while the matching entity is inserted or deleted on the IO dispatcher, using
 * the DAO from RXPSdkDatabaseProvider. setResultList instead uses the constructor's DAO to diff a
 * full incoming list against the table. Events and monitors pass straight through.
 */
package com.calretra.rxp.sdk

import com.calretra.rxp.data.model.GeofenceEntity
import com.calretra.rxp.domain.dao.GeofenceEntityDao
import com.calretra.rxp.domain.di.RXPSdkDatabaseProvider
import com.calretra.sdk.logger.RezLog
import com.calretra.sdk.ssp.interfaces.SspGeofenceDetector
import com.calretra.sdk.ssp.interfaces.SspGeofenceMonitor
import com.calretra.sdk.ssp.model.Geofence
import com.calretra.sdk.ssp.model.GeofenceEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class GeofenceDetectorWrapper internal constructor(
    private val dao: GeofenceEntityDao,
    private val detector: SspGeofenceDetector,
) : SspGeofenceDetector {

    companion object {
        const val TAG = "GeofenceDetectorWrapper"
    }

    /**
     * The event is forwarded first, so the log line is written only after the wrapped detector has
     * returned.
     */
    override fun onEvent(event: GeofenceEvent?) {
        detector.onEvent(event)
        RezLog.d(TAG, "onEvent - $event")
    }

    override fun registerGeofence(geofence: Geofence?, id: String?) {
        if (geofence == null || id == null) {
            // Thrown before the detector or the database is touched, so a rejected call changes
            // neither.
            throw IllegalArgumentException()
        }
        detector.registerGeofence(geofence, id)
        // runBlocking makes registerGeofence return only after the insert has finished, so the
        // entity is stored once the call returns.
        runBlocking(Dispatchers.IO) {
            val dao = RXPSdkDatabaseProvider.database.geofenceEntityDAO()
            val list = listOf(geofence.toSSPGeofence(id))
            dao.insertGeofenceEntityList(list)
            RezLog.d(TAG, "registerGeofence - $geofence, $id")
        }
    }

    override fun unregisterGeofence(geofence: Geofence?, id: String?) {
        if (geofence == null || id == null) {
            throw IllegalArgumentException()
        }
        detector.unregisterGeofence(geofence, id)
        runBlocking(Dispatchers.IO) {
            val dao = RXPSdkDatabaseProvider.database.geofenceEntityDAO()
            val list = listOf(geofence.toSSPGeofence(id))
            dao.deleteGeofenceEntityList(list)
        }
    }

    override fun unregisterAll() {
        // Here the table is emptied before the detector, the reverse of the order in the
        // single-entry calls.
        runBlocking(Dispatchers.IO) {
            val dao = RXPSdkDatabaseProvider.database.geofenceEntityDAO()
            dao.deleteAll()
        }
        detector.unregisterAll()
    }

    override fun addGeofenceMonitor(monitor: SspGeofenceMonitor?) {
        detector.addGeofenceMonitor(monitor)
    }

    override fun removeGeofenceMonitor(monitor: SspGeofenceMonitor?) {
        detector.removeGeofenceMonitor(monitor)
    }

    // Syncs the stored geofences with [data]: unknown ids are stored and registered,
    // stored entries missing from [data] are deleted and unregistered.
    suspend fun setResultList(data: List<GeofenceEntity>) {
        RezLog.d(TAG, "setResultList: ${Thread.currentThread().name}")
        dao.getGeofenceEntityList().let { local ->
            RezLog.d(TAG, "setResultList.let: $local")
            // A changed entry (same id, new data) is removed first and then added again. With
            // stored a, b and incoming b, c, c is added and a is removed. An empty data list
            // removes every stored entry.
            val shouldAdd = data.filter { !local.contains(it) }
            // Both filters use GeofenceEntity equality, so what counts as unchanged depends on how
            // that type defines equals.
            val shouldRemove = local.filter { !data.contains(it) }
            // Each batch goes to the table first and then to the detector, with one detector call
            // per entity.
            dao.deleteGeofenceEntityList(shouldRemove)
            shouldRemove.forEach { entity ->
                detector.unregisterGeofence(entity.toSSPGeofence(), entity.id)
            }
            dao.insertGeofenceEntityList(shouldAdd)
            shouldAdd.forEach { entity ->
                detector.registerGeofence(entity.toSSPGeofence(), entity.id)
            }
        }
    }
}
