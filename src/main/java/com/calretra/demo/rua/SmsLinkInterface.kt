package com.calretra.demo.rua

import com.calretra.demo.content.helper.ErrorCallback

/**
 * Takes no arguments on success; failures go through the inherited onError.
 */
interface SmsLinkInterface : ErrorCallback {
    fun onResendSmsLinkSuccess()
}
