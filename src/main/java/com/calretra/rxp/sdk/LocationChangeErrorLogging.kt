package com.calretra.rxp.sdk

import com.calretra.sdk.location.LocationWrapper
import com.calretra.sdk.logger.RezLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs an error raised by the location-change pipeline.
 */
internal suspend fun FlowCollector<LocationWrapper>.logLocationChangeError(e: Throwable) {
    // Only logs the error; nothing is emitted downstream or rethrown.
    RezLog.e("RxpSdk", "onLocationChanged.runTrackingWorkerOnce - end: $e")
}
