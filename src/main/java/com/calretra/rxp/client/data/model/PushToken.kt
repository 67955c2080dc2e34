/*
 * Models a push token as either none or an FCM token, serializable under the type tags "none" and
 * "fcm", and maps it to the token string and type enum that a CheckinRequest uses. Also turns a
 * push message's string map into a DecodedPushMessage. Broadcast and geofence payloads are checked
 * for their required keys, and geofence ones become GeofenceEventPushMessage. Any other or
 * malformed payload falls back to UnknownPushMessage with the raw map.
 */
package com.calretra.rxp.client.data.model

import com.calretra.rxp.model.CheckinRequest
import com.calretra.sdk.logger.RezLog
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class PushToken {
  @Serializable
  @SerialName("none")
  object None : PushToken()

  @Serializable
  @SerialName("fcm")
  data class FCM(val token: String) : PushToken()
}

/**
 * A push message as delivered: its data payload, decoded by toDecodedPushMessage.
 */
data class PushMessage(val data: Map<String, String>)

fun PushMessage.toDecodedPushMessage(): DecodedPushMessage {
    /**
     * A missing pushType gives null, which matches neither name and takes the else branch.
     */
    return when (val pushType = data["pushType"] as String?) {
        PushType.BROADCAST_EVENT.name, PushType.GEOFENCE_EVENT.name -> {
            return try {
                // A missing required key makes its cast throw, so decoding falls to the catch;
                // isGroupSummary must be exactly "true" or "false" for toBooleanStrict.
                val messageId: String = data["MessageID"] as String
                val notificationModel = NotificationModel(
                    title = data["contentTitle"] as String,
                    subtitle = data["content"] as String? ?: "",
                    groupKey = data["groupKey"] as String,
                    isGroupSummary = (data["isGroupSummary"] as String).toBooleanStrict(),
                    thumbnailUrl = data["thumbnailUrl"] as String?
                )
                when (pushType) {
                    // Broadcast messages are validated but not decoded further
                    PushType.BROADCAST_EVENT.name -> DecodedPushMessage.UnknownPushMessage(data)
                    // EventType must exactly match a GeofenceEventType constant name, or valueOf
                    // throws.
                    PushType.GEOFENCE_EVENT.name -> DecodedPushMessage.GeofenceEventPushMessage(
                        notification = notificationModel,
                        geofenceId = data["geofenceId"] as String,
                        engagementId = data["ForeignID"] as String?,
                        eventType = GeofenceEventType.valueOf(data["EventType"] as String),
                        messageId = messageId
                    )
                    else -> DecodedPushMessage.UnknownPushMessage(data)
                }
            } catch (e: Exception) {
                RezLog.d("PushToken", "Can't decode push message $data, got exception: $e")
                DecodedPushMessage.UnknownPushMessage(data)
            }
        }
        else -> DecodedPushMessage.UnknownPushMessage(data)
    }
}

val PushToken.tokenString: String
    get() = when (this) {
        is PushToken.FCM -> token
        // None yields an empty string, never null.
        PushToken.None -> ""
    }

val PushToken.type: CheckinRequest.PushTokenType
    get() = when (this) {
        is PushToken.FCM -> CheckinRequest.PushTokenType.FCM
        PushToken.None -> CheckinRequest.PushTokenType.NONE
    }
