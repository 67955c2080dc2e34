/*
 * Callback for logout, adding a no-argument success method to ErrorCallback.
 */
package com.calretra.demo.rua

import com.calretra.demo.content.helper.ErrorCallback

interface RuaLogoutCallback : ErrorCallback {
    fun onLogoutSuccess()
}
