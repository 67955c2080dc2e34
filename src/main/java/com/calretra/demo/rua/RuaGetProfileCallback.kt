/*
 * Callback used by profile() to receive the fetched user, with errors delivered through
 * ErrorCallback.
 */
package com.calretra.demo.rua

import com.calretra.demo.content.helper.ErrorCallback

interface RuaGetProfileCallback : ErrorCallback {
    fun onGetProfileSuccess(userResponse: UserResponse)
}
