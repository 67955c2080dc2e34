/*
 * Implements the Kronos SyncListener so that each clock-sync callback writes one RezLog line under
 * the "RxpSdk" tag: errors at error level, start and success at debug level.
 */
package com.calretra.rxp.sdk

import com.lyft.kronos.SyncListener
import com.calretra.sdk.logger.RezLog

/**
 * Logs Kronos clock-sync lifecycle events.
 */
internal class KronosSyncListener : SyncListener {
    override fun onError(host: String, throwable: Throwable) {
        RezLog.e("RxpSdk", "Clock Sync onError: $host, $throwable")
    }

    override fun onStartSync(host: String) {
        RezLog.d("RxpSdk", "Clock Sync onStartSync: $host")
    }

    override fun onSuccess(ticksDelta: Long, responseTimeMs: Long) {
        // Both values are logged raw and comma-separated, with no units added.
        RezLog.d("RxpSdk", "Clock Sync onSuccess: $ticksDelta, $responseTimeMs")
    }
}
