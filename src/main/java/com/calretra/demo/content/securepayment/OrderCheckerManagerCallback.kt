/*
 * Reports how OrderCheckerManager polling ended: success, attempts exhausted, or the last error.
 */
package com.calretra.demo.content.securepayment

import com.calretra.sdk.model.network.CalretraError

interface OrderCheckerManagerCallback {
    fun onSuccess()
    fun onMaxAttemptReached()
    fun onError(error: CalretraError)
}
