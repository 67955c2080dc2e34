package com.calretra.demo.rua

import com.calretra.demo.content.helper.ErrorCallback

/**
 * Guest Register Callback for onGuestRegisterSuccess calls.
 */
interface RuaGuestRegisterCallback : ErrorCallback {
    /**
     * Guest registration returns no token, only the user response.
     */
    fun onGuestRegisterSuccess(userResponse: UserResponse)
}
