/*
 * Decodes each incoming push message and forwards it to sdk.notify by kind. Broadcast events
 * always notify with their engagement id. Geofence events notify, passing their event type, only
 * when they carry an engagement id. Unknown messages are dropped.
 */
package com.calretra.rxp.sdk

import com.calretra.rxp.client.data.model.DecodedPushMessage
import com.calretra.rxp.client.data.model.PushMessage
import com.calretra.rxp.client.data.model.toDecodedPushMessage
import com.calretra.sdk.logger.RezLog

import kotlinx.coroutines.flow.FlowCollector

class PushMessageCollector(private val sdk: RxpSdk) : FlowCollector<PushMessage> {
    override suspend fun emit(value: PushMessage) {
        val decoded = value.toDecodedPushMessage()
        RezLog.d("RxpSdk", "onPushMessage: $value, $decoded")
        when (decoded) {
            is DecodedPushMessage.BroadcastEventPushMessage -> {
                sdk.notify(decoded.notification, decoded.engagementId)
            }

            is DecodedPushMessage.GeofenceEventPushMessage -> {
                decoded.engagementId?.let { sdk.notify(decoded.notification, it, decoded.eventType) }
            }

            is DecodedPushMessage.UnknownPushMessage -> {} //not supported
        }
    }
}
