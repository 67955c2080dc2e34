/*
 * Handles the broadcast sent when a geofence notification is selected, ignoring any other action
 * after logging it. It builds tracking data from the SSP act manager's data provider and the
 * intent extras. It passes the selected SSP object to the shared callback helper, which may lead
 * to the notification being cancelled. It then resolves the engagement with that data. If the
 * entity id is still empty, a session listener defers the send until a session callback finds one;
 * resolve errors go to the callback helper and successes are only logged.
 */
package com.calretra.rxp.sdk.geofence

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.calretra.rxp.sdk.RxpSdk
import com.calretra.rxp.sdk.RxpSdkProvider
import com.calretra.rxp.sdk.clock.ClockProvider
import com.calretra.sdk.CalretraSDK
import com.calretra.sdk.core.interfaces.CalretraSessionListener
import com.calretra.sdk.logger.RezLog
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.ssp.interfaces.SspFromEngagementInterface
import com.calretra.sdk.ssp.managers.SspActManagerDataProvider
import com.calretra.sdk.ssp.model.RxpTrackingData
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspCategory
import com.calretra.sdk.ssp.model.SspObject
import com.calretra.sdk.ssp.model.SspProduct
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

internal class GeozoneBroadcastReceiver : BroadcastReceiver() {
    /**
     * Kept in a field so the listener's own lambda can look itself up and unregister; the field is
     * set before the listener is registered.
     */
    private var calretraSessionListenerHandler: CalretraSessionListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "onReceive: ${intent.action}")
        if (ACTION_GEOFENCE_NOTIFICATION_SELECTED == intent.action) {
            val rxpSdk = RxpSdkProvider.sdk
            val sspActManagerDataProvider: SspActManagerDataProvider =
                rxpSdk.sspActManager.getSspActManagerDataProvider()
            // Used with safe calls, so when it is null no listener is added and the empty-entity
            // path never sends anything.
            val calretraSDK = CalretraSDK.peekInstance()
            // User and entity ids are captured now; enter and exit dates come from the extras and
            // the timestamp from the shared clock.
            val rxpTrackingData = createRxpTrackingData(sspActManagerDataProvider, intent)
            // Runs before the entity id check, so selection handling and cancelling happen even
            // when sending is deferred.
            tryCancelNotificationIfSelected(getSspObject(intent), intent, context)
            if (rxpTrackingData.entityId.isNotEmpty()) {
                // Without an engagement id extra nothing is sent, in either branch.
                val engagementId = intent.getStringExtra(KEY_ENGAGEMENT_ID)
                if (engagementId != null) {
                    sendRxpTrackingData(rxpSdk, engagementId, rxpTrackingData)
                    Log.d(TAG, "Fetched resolve response by engagementId, entityId is not empty")
                }
            } else {
                // Waits for a session that provides the entity id before sending tracking data
                calretraSessionListenerHandler = CalretraSessionListener { _, _, _, _ ->
                    if (sspActManagerDataProvider.entityId().isNotEmpty()) {
                        // Removal comes first, so a later session callback does not send the same
                        // tracking data again.
                        calretraSessionListenerHandler?.let {
                            calretraSDK?.removeCalretraSessionListener(it)
                        }
                        // The copy keeps the dates and timestamp from receive time and only swaps
                        // in the now-available user and entity ids.
                        val rxpTrackingDataWithModifiedIds =
                            modifyUserAndEntityIds(rxpTrackingData, sspActManagerDataProvider)
                        val engagementId = intent.getStringExtra(KEY_ENGAGEMENT_ID)
                        if (engagementId != null) {
                            sendRxpTrackingData(
                                rxpSdk,
                                engagementId,
                                rxpTrackingDataWithModifiedIds
                            )
                            Log.d(
                                TAG,
                                "Fetched resolve response by engagementId, entityId was empty but handled"
                            )
                        }
                    }
                }
                calretraSDK?.addCalretraSessionListener(calretraSessionListenerHandler)
                Log.d(TAG, "Added calretraSessionListenerHandler as CalretraSessionListener")
            }
        }
    }

    private fun sendRxpTrackingData(
        rxpSdk: RxpSdk,
        engagementId: String,
        rxpTrackingData: RxpTrackingData,
    ) {
        // The tracking data is sent as JSON together with the engagement id, and the outcome is
        // reported through the callback built below.
        rxpSdk.sspActManager.getResolveResponseFromEngagementId(
            ENGAGEMENT_IMAGE_WIDTH,
            engagementId,
            rxpTrackingData.toJson(),
            createSspEngagementCallback(engagementId)
        )
    }

    private fun createSspEngagementCallback(engagementId: String): SspFromEngagementInterface {
        return object : SspFromEngagementInterface {
            /**
             * The engagement id is forwarded with the error so the helper can tell which
             * engagement failed.
             */
            override fun onError(calretraError: CalretraError) {
                GeozoneNotificationCallbackHelper.getInstance()
                    .onError(calretraError, engagementId)
            }

            override fun onResponseFromEngagementSuccess(sspObject: SspObject) {
                RezLog.d(TAG, "Tracking message for " + sspObject.id + " delivered")
            }
        }
    }

    private fun createRxpTrackingData(
        sspActManagerDataProvider: SspActManagerDataProvider,
        intent: Intent,
    ): RxpTrackingData {
        return RxpTrackingData(
            sspActManagerDataProvider.userId(),
            sspActManagerDataProvider.entityId(),
            sspActManagerDataProvider.appName,
            sspActManagerDataProvider.appVersion,
            sspActManagerDataProvider.location(),
            getDateFromExtras(intent, KEY_GEOFENCE_ENTER_TIME),
            getDateFromExtras(intent, KEY_GEOFENCE_EXIT_TIME),
            true, Date(ClockProvider.clock.getCurrentTimeMs())
        )
    }

    /**
     * Parses the SSP object carried in the intent extras, if any.
     */
    private fun getSspObject(intent: Intent): SspObject? {
        // The first matching extra wins, checked in the order act, product, category; an intent
        // with none of them yields null.
        var sspObject: SspObject? = null
        try {
            when {
                intent.hasExtra(KEY_SSP_ACT) -> {
                    val jsonObj = intent.getStringExtra(KEY_SSP_ACT)!!
                    sspObject = SspAct.jsonToEntity(JSONObject(jsonObj))
                }
                intent.hasExtra(KEY_SSP_PRODUCT) -> {
                    val jsonObj = intent.getStringExtra(KEY_SSP_PRODUCT)!!
                    sspObject = SspProduct.jsonToEntity(JSONObject(jsonObj))
                }
                intent.hasExtra(KEY_SSP_CATEGORY) -> {
                    val jsonObj = intent.getStringExtra(KEY_SSP_CATEGORY)!!
                    sspObject = SspCategory.jsonToEntity(JSONObject(jsonObj))
                }
            }
        } catch (e: JSONException) {
            // Malformed JSON is logged and yields null, so the notification handling that follows
            // is skipped.
            RezLog.e(TAG, e)
        }
        return sspObject
    }

    private fun tryCancelNotificationIfSelected(
        selectedObject: SspObject?,
        intent: Intent,
        context: Context,
    ) {
        if (selectedObject != null) {
            // Only a true result from the helper leads on to the auto-cancel check.
            val isOverridden = GeozoneNotificationCallbackHelper.getInstance()
                .onSelected(selectedObject)
            if (isOverridden) {
                tryCancelNotificationByManager(intent, context)
            }
        }
    }

    private fun tryCancelNotificationByManager(intent: Intent, context: Context) {
        val notificationAutoCancel =
            intent.getBooleanExtra(KEY_NOTIFICATION_AUTO_CANCEL, false)
        // The flag defaults to false, so an intent without it never cancels.
        if (notificationAutoCancel) {
            val applicationContext = context.applicationContext
            // The safe cast leaves this null if the service is missing or of another type, and
            // cancel is then skipped.
            val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // A missing id falls back to 0, so cancel then targets notification id 0.
            val notificationId = intent.getIntExtra(KEY_NOTIFICATION_ID, DEFAULT_EXTRA)
            notificationManager?.cancel(notificationId)
        }
    }

    private fun getDateFromExtras(intent: Intent, dateExtraKey: String): Date? {
        // hasExtra is checked first because getLongExtra would otherwise return the 0 default and
        // turn a missing time into the epoch date; absent times become null instead.
        return if (intent.hasExtra(dateExtraKey)) Date(
            intent.getLongExtra(
                dateExtraKey,
                DEFAULT_LONG_VALUE
            )
        ) else null
    }

    private fun modifyUserAndEntityIds(
        rxpTrackingData: RxpTrackingData,
        sspActManagerDataProvider: SspActManagerDataProvider,
    ): RxpTrackingData =
        rxpTrackingData.copy(
            userId = sspActManagerDataProvider.userId(),
            entityId = sspActManagerDataProvider.entityId()
        )


    companion object {
        private const val DEFAULT_EXTRA = 0
        private const val DEFAULT_LONG_VALUE = 0L
        private const val ENGAGEMENT_IMAGE_WIDTH = 400
        val TAG = "GeozoneBroadcastReceiver"
    }
}
