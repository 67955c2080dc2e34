/*
 * Callback for the v2 ping. Success passes an auth header, and a separate failure method receives
 * a CalretraError.
 */
package com.calretra.demo.rua

import com.calretra.demo.content.helper.ErrorCallback
import com.calretra.sdk.model.network.CalretraError

interface RuaPingV2Callback : ErrorCallback {
    fun onPingV2Success(authHeader: String)
    fun onPingFailure(calretraError: CalretraError)
}
