/*
 * Callback for a forgot-password request. Its success method may receive a null HTTP response.
 */
package com.calretra.demo.rua

import com.calretra.demo.content.helper.ErrorCallback
import com.calretra.sdk.model.network.HttpResponse

interface ForgotPasswordCallback : ErrorCallback {
    fun onForgotPasswordSuccess(response: HttpResponse?)
}
