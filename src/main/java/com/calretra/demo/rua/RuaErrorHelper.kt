/*
 * Turns forgot-password HTTP failures into SDK errors, giving an unknown user its own
 * password-reset error type.
 */
package com.calretra.demo.rua

import com.calretra.demo.utilities.ErrorUtils
import com.calretra.sdk.model.network.HttpResponse
import com.calretra.sdk.model.network.CalretraError

/**
 * If the response names a missing user, this returns a bad-email reset error; every other failure
 * goes to the generic ErrorUtils mapping.
 */
fun getForgotPasswordError(response: HttpResponse): CalretraError {
    return if (userNotFound(response)) {
        RuaError(RuaError.RuaErrorType.PASSWORD_RESET_BAD_EMAIL, "")
    } else {
        ErrorUtils.makeError(response)
    }
}

private fun userNotFound(response: HttpResponse): Boolean {
    response.responseJson.optJSONArray("errors")?.let {
        // Only the first entry of "errors" is checked, so {"errors":[{"code":7}]} matches. A
        // missing array, a missing object or a different code falls through to false.
        if (it.optJSONObject(0)?.optInt("code") == BackendErrorType.USER_NOT_FOUND.code) {
            return true
        }
    }
    return false
}
