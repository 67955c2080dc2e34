/*
 * Collects location updates and decides when to trigger tracking. A non-null update replaces
 * sdk.oldLocation and runs the tracking worker once in either of two cases: no location is stored
 * yet, or the update lies farther than rxpConfiguration.minDistanceChangeToUpdateTracking from the
 * stored one. When RezLog.isLoggable(0) holds, it also prints distances from the update to every
 * stored geofence.
 */
package com.calretra.rxp.sdk

import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.location.LocationWrapper
import com.calretra.sdk.logger.RezLog

import kotlinx.coroutines.flow.FlowCollector

class LocationChangeCollector(private val sdk: RxpSdk) : FlowCollector<LocationWrapper?> {
    override suspend fun emit(value: LocationWrapper?) {
        RezLog.v("RxpSdk", "onLocationChanged: $value")
        value?.run {
            // Distance is measured from the last location that triggered tracking, not the last
            // one received. For a 100 threshold, three 40-unit moves in a line trigger on the
            // third.
            if (sdk.oldLocation == null || LocationHelper.distanceBetween(
                    this.calretraLocation,
                    sdk.oldLocation!!.calretraLocation
                ) > sdk.rxpConfiguration.minDistanceChangeToUpdateTracking
            ) {
                RezLog.d(
                    "RxpSdk",
                    "onLocationChanged.runTrackingWorkerOnce: $this"
                )
                sdk.oldLocation = this
                sdk.runTrackingWorkerOnce()
            }

            // geofence distance details are only loaded and printed when this log level is enabled
            if (RezLog.isLoggable(0)) {
                val dao = sdk.rxpDataBase.geofenceEntityDAO()
                val entityList = dao.getGeofenceEntityList()
                sdk.printGeofenceDistanceDetails(entityList, this)
            }
        }
    }
}
