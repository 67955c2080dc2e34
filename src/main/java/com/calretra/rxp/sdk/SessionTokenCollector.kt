package com.calretra.rxp.sdk

import com.calretra.sdk.logger.RezLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Reacts to session access token changes: on an empty token the user is logged out; on the
 * first non-empty token (when [RxpSdk.initialized] flips from `false` to `true`) the
 * location, geofence and push notification reactions are created, the periodic tracking
 * worker is started and unsynchronized tags are watched in [RxpSdk.tagCoroutineScope].
 */
internal class SessionTokenCollector(private val sdk: RxpSdk) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        // An empty or null token short-circuits before compareAndSet, so it never flips
        // initialized. Only the first non-empty token sets it, so reactions are created once, and
        // later tokens only log.
        if (value.isNullOrEmpty() || !sdk.initialized.compareAndSet(false, true)) {
            RezLog.d("RxpSdk", "initialized ${sdk.initialized.get()}, hasSessionAccessToken: ${!value.isNullOrEmpty()}")
            if (value.isNullOrEmpty()) {
                sdk.handleUserLogout()
            }
        } else {
            RezLog.d("RxpSdk", "initializing reactions")
            sdk.createReactionWhenLocationChange()
            sdk.createReactionWhenGeofenceAppearsInDatabase()
            sdk.createReactionWhenPushNotificationsMessageAppears()
            sdk.runTrackingWorkerPeriodic()

            // Runs the tags update worker once unsynchronized tags have settled for 5 seconds
            sdk.tagCoroutineScope =  CoroutineScope(Dispatchers.Default).launch {
                // Empty lists are dropped before debounce, so they never restart the 5-second
                // window.
                sdk.rxpDataBase.tagDAO().getUnSynchronizedTagsFlow()
                    .filter { it.isNotEmpty() }
                    .debounce(TimeUnit.SECONDS.toMillis(5))
                    .collect { tags ->
                        RezLog.d("RxpSdk", "tags to update: $tags")
                        // Changes less than 5 seconds apart collapse into a single worker run for
                        // the latest batch.
                        sdk.runTagsUpdateWorkerOnce()
                    }
            }
        }
    }
}
