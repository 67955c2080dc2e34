/*
 * Uploads geofence events queued in the local database and deletes them once the push succeeds.
 * doWork reads the first list the DAO flow emits. If that list is empty it returns success without
 * a network call. Otherwise it pushes the list and passes the API result to toWorkerResult with a
 * callback that deletes those events and one that forwards errors. Exceptions are logged and end
 * the job with failure.
 */
package com.calretra.rxp.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calretra.rxp.client.RXPClientProvider
import com.calretra.rxp.client.toWorkerResult
import com.calretra.rxp.data.model.GeofenceEvent
import com.calretra.rxp.domain.di.RXPSdkDatabaseProvider
import com.calretra.sdk.logger.RezLog
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.firstOrNull

internal class GeofencePushWorker(appContext: Context, params: WorkerParameters) :
    Worker(appContext, params) {

    companion object {
        const val TAG = "GeofencePushWorker"
    }
    override fun doWork(): Result {
        return try {
            val notPushedGeofenceEventsFromLocalDb = getNotPushedGeofenceEventsFromLocalDb()
            if (notPushedGeofenceEventsFromLocalDb.isEmpty()) {
                RezLog.d(TAG, "GeofencePushWorker: no events to sync")
                return Result.success()
            }
            val apiResult = RXPClientProvider.client.pushGeofenceEvents(
                notPushedGeofenceEventsFromLocalDb
            )
            apiResult.toWorkerResult(
                { _ ->
                    removePushedGeofenceEventsFromLocalDb(
                        notPushedGeofenceEventsFromLocalDb
                    )
                    RezLog.d(TAG, "GeofencePushWorker: success: $notPushedGeofenceEventsFromLocalDb")
                },
                { ErrorsFromWorkersProvider.sendError(it) },
                TAG
            )
        } catch (throwable: Exception) {
            RezLog.e(TAG, throwable)
            Result.failure()
        }
    }

    /**
     * Deletes only the events that were sent, so events stored after the read stay queued for a
     * later run.
     */
    private suspend fun removePushedGeofenceEventsFromLocalDb(dataToSend: List<GeofenceEvent>) {
        val db = RXPSdkDatabaseProvider.database
        db.geofenceEventDAO().deleteGeofenceEventsByList(dataToSend)
    }

    /**
     * Blocks the worker thread until the flow's first emission; if the flow completes without
     * emitting, an empty list is used.
     */
    private fun getNotPushedGeofenceEventsFromLocalDb(): List<GeofenceEvent> {
        return runBlocking {
            RXPSdkDatabaseProvider.database.geofenceEventDAO().getGeofenceEventsFlow().firstOrNull() ?: listOf()
        }
    }
}
