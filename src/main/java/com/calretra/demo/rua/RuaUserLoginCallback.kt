/*
 * Callback used by login and profile to receive the user and auth token.
 */
package com.calretra.demo.rua

import com.calretra.demo.content.helper.ErrorCallback

interface RuaUserLoginCallback : ErrorCallback {
    fun onUserLoginSuccess(userResponse: UserResponse, authToken: String)
}
