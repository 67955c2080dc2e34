/*
 * Runs as a WorkManager job that fetches tracking geofences for the device's last known location
 * and passes them to the geofence detector. doWork first requires a location. It then blocks until
 * the tag table emits a list with at least one tag whose state is not UNDEFINED. Next it reads the
 * radius and force flag written by getInputData, and calls the API only when the checker accepts
 * the location or the flag is set.
 */
package com.calretra.rxp.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.calretra.rxp.client.RXPClientProvider
import com.calretra.rxp.client.toWorkerResult
import com.calretra.rxp.domain.di.RXPSdkDatabaseProvider
import com.calretra.rxp.enums.CoordinateSystem
import com.calretra.rxp.enums.State
import com.calretra.rxp.sdk.GeofenceDetectorWrapper
import com.calretra.rxp.sdk.checker.CheckerProvider
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.logger.RezLog
import com.calretra.sdk.ssp.provider.GeofenceDetectorProvider
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Worker which queries the API for tracking updates.
 *
 * Updates occur only if a geofence detector is available and the
 * location object returned by [LocationHelper] is not null.
 *
 * The radius and the force-update flag are passed using [getInputData].
 */
class TrackingWorker(
    val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    companion object {
        const val TAG = "TrackingWorker"
        const val PARAM_RADIUS_NAME = "radius"
        const val PARAM_FORCE_UPDATE_NAME = "force_update"

        /**
         * Fallback radius used when the input data has no radius entry.
         */
        const val MINIMUM_RADIUS_FROM_API = 10

        /**
         * Keys match those read in doWork; for example, getInputData(50) yields radius 50 and
         * force_update false.
         */
        fun getInputData(radius: Int, forceUpdate: Boolean = false) =
            workDataOf(PARAM_RADIUS_NAME to radius, PARAM_FORCE_UPDATE_NAME to forceUpdate)
    }

    override fun doWork(): Result {
        try {
            // we cannot call API when we don't have location
            val location = LocationHelper.getInstance(appContext).lastKnownLocation ?: run {
                val errMsg = "location is null"
                // The failure carries its reason under the "message" output key, as does the
                // missing-detector failure.
                return Result.failure(workDataOf("message" to errMsg))
            }

            // runBlocking holds the worker thread, and first() suspends until a matching emission,
            // so the job waits for as long as every tag stays UNDEFINED.
            runBlocking {
                RezLog.d(TAG, "Waiting for tags...")
                val tags = RXPSdkDatabaseProvider.database
                    .tagDAO()
                    .getTagsFlow()
                    .filter {
                        // An empty tag list has no element to match, so it never passes this
                        // filter.
                        it.any { tagWithState -> tagWithState.state != State.UNDEFINED }
                    }
                    .first()
                RezLog.d(TAG, "Tags $tags")
            }

            // radius from configuration
            val radius = inputData.getInt(PARAM_RADIUS_NAME, MINIMUM_RADIUS_FROM_API)
            val forceUpdate = inputData.getBoolean(PARAM_FORCE_UPDATE_NAME, false)

            // geofenceDetector is required here, TrackingWorker has no use without geofences
            val geofenceDetector = GeofenceDetectorProvider.getInstance().geofenceDetector() ?: run {
                val errMsg = "geofenceDetector is null"
                return Result.failure((workDataOf("message" to errMsg)))
            }

            RezLog.d(TAG, "geofenceDetector $geofenceDetector")

            // Starts as success so that a skipped API call still completes the job successfully.
            var result = Result.success()
            // A forced update bypasses the checker's decision about this location.
            if (CheckerProvider.checker.shouldProcessLocationUpdate(location) || forceUpdate) {
                result =
                    RXPClientProvider.client.updateTracking(
                        location.calretraLocation.latitude.toFloat(),
                        location.calretraLocation.longitude.toFloat(), radius,
                        CoordinateSystem.WGS84
                    ).toWorkerResult(
                        {
                            RezLog.d(TAG, "UpdateTracking result: $it")
                            // pass geofences received from API to the detector
                            if (geofenceDetector is GeofenceDetectorWrapper) {
                                // Only a GeofenceDetectorWrapper receives the returned list; other
                                // detector types get nothing from this call.
                                geofenceDetector.setResultList(it.data)
                            }
                        },
                        {
                            RezLog.d(TAG, "UpdateTracking-error: $it")
                            ErrorsFromWorkersProvider.sendError(it)
                        },
                        TAG
                    )
            } else {
                RezLog.d(TAG, "shouldCallUpdateTracking returned false")
            }

            return result

        } catch (e: Exception) {
            RezLog.e(TAG, e)
            // Unlike the earlier failures, this one carries no message output data.
            return Result.failure()
        }
    }
}
