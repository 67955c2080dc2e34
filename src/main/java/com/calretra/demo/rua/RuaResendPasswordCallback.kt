/*
 * Callback for resending a password. Its success method may receive a null HTTP response.
 */
package com.calretra.demo.rua

import com.calretra.demo.content.helper.ErrorCallback
import com.calretra.sdk.model.network.HttpResponse

interface RuaResendPasswordCallback: ErrorCallback {
    fun onResendPasswordSuccess(userResponse: HttpResponse?)
}
