/*
 * Represents a decoded push message as a sealed set of cases, so an exhaustive when needs no else.
 */
package com.calretra.rxp.client.data.model

sealed class DecodedPushMessage {
    /**
     * Unlike broadcasts, engagementId here is nullable.
     */
    data class GeofenceEventPushMessage(
        val notification: NotificationModel,
        val eventType: GeofenceEventType,
        val geofenceId: String,
        val engagementId: String?,
        val messageId: String,
    ) : DecodedPushMessage()

    data class BroadcastEventPushMessage(
        val notification: NotificationModel,
        val engagementId: String,
        val messageId: String,
    ) : DecodedPushMessage()

    /**
     * Keeps only the raw string map.
     */
    data class UnknownPushMessage(
        val data: Map<String, String>,
    ) : DecodedPushMessage()
}
