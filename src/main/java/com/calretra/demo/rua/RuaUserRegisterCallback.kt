/*
 * Callback used by register to receive the new user on success.
 */
package com.calretra.demo.rua

import com.calretra.demo.content.helper.ErrorCallback

interface RuaUserRegisterCallback : ErrorCallback {
    fun onUserRegisterSuccess(userResponse: UserResponse)
}
