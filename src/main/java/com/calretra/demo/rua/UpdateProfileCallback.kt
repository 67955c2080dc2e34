/*
 * Receives the user profile returned after a successful profile update.
 */
package com.calretra.demo.rua

import com.calretra.demo.content.helper.ErrorCallback

interface UpdateProfileCallback : ErrorCallback {
    fun onUpdateProfileSuccess(updatedProfile: UserResponse)
}
