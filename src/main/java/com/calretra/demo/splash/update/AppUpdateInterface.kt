/*
 * Callbacks that carry the server response, the user's dialog choice or an error back into the
 * update flow.
 */
package com.calretra.demo.splash.update

import com.calretra.sdk.model.network.CalretraError

interface AppUpdateInterface {
    fun onUpdateResponse(updateResponse: UpdateResponse?)
    fun onUserUpdateConfirmed(updateResponse: UpdateResponse)
    fun onUserUpdateRejected()
    fun onError(error: CalretraError)
}
