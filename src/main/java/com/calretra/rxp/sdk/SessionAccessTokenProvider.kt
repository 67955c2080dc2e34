/*
 * Holds the session access token as a shared flow that replays only the latest value.
 * setSessionToken never suspends and drops older values. Each collector skips consecutive repeats,
 * so it sees the same token only once.
 */
package com.calretra.rxp.sdk

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged

object SessionAccessTokenProvider {
    private val _sessionAccessToken = MutableSharedFlow<String?>(1, 0, BufferOverflow.DROP_OLDEST)

    fun setSessionToken(token: String?) {
        _sessionAccessToken.tryEmit(token)
    }

    @Suppress("detekt:MemberVisibilityCanBePrivate")
    val sessionAccessToken: Flow<String?>
        get() = _sessionAccessToken.distinctUntilChanged()
}
