/*
 * Contract for setting up a signed-in user's session and for handling sign-out.
 */
package com.calretra.demo

import com.calretra.sdk.CalretraSession
import com.calretra.sdk.model.customer.CustomerProfile

interface UserSessionInterface {
    fun initUser(calretraSession: CalretraSession, customerProfile: CustomerProfile)
    fun handleSignOut()
}
