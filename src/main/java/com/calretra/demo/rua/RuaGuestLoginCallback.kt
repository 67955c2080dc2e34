package com.calretra.demo.rua

import com.calretra.demo.content.helper.ErrorCallback

/**
 * Guest Login Callback for onGuestLoginSuccess calls.
 */
interface RuaGuestLoginCallback : ErrorCallback {
    /**
     * The token is delivered together with the guest user on success.
     */
    fun onGuestLoginSuccess(userResponse: UserResponse, authToken: String)
}
