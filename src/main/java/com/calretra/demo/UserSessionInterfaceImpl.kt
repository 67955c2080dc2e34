/*
 * Implements UserSessionInterface by delegating each call to the given BaseApp.
 */
package com.calretra.demo

import com.calretra.sdk.CalretraSession
import com.calretra.sdk.model.customer.CustomerProfile

class UserSessionInterfaceImpl(private val app: BaseApp) : UserSessionInterface {
    override fun initUser(calretraSession: CalretraSession, customerProfile: CustomerProfile) {
        app.initUser(calretraSession, customerProfile)
    }

    /**
     * Clears stored user data first, then marks the app as not initialized.
     */
    override fun handleSignOut() {
        app.clearUserData()
        app.initialized = false
    }
}
