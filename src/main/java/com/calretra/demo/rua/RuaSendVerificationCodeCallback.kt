/*
 * Callback for sending a verification code, with a no-argument success method.
 */
package com.calretra.demo.rua

import com.calretra.demo.content.helper.ErrorCallback

interface RuaSendVerificationCodeCallback: ErrorCallback {
    fun onVerificationCodeSuccess()
}
