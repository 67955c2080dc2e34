package com.calretra.rxp.client.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When serialized as PushToken, each subclass is tagged by its SerialName, "none" or "fcm".
 */
@Serializable
sealed class PushToken {
  @Serializable
  @SerialName("none")
  object None : PushToken()

  @Serializable
  @SerialName("fcm")
  data class FCM(val token: String) : PushToken()
}
