package com.calretra.rxp.push

import com.calretra.rxp.client.data.model.PushMessage
import com.calretra.rxp.client.data.model.PushToken
import kotlinx.coroutines.flow.Flow

interface PushNotificationProvider {
    /**
     * Emits PushToken.None when no token is available.
     */
    fun getPushToken(): Flow<PushToken>
    fun getMessages(): Flow<PushMessage>
    fun resetCache()
}
