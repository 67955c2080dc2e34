/*
 * Exposes the stored credentials and settings of the current user, plus a flow of the current User
 * and a UserState classifying it.
 */
package com.calretra.common.dataprovider

import com.calretra.demo.rua.User

import kotlinx.coroutines.flow.Flow

interface UserProvider {
    var username: String
    var password: String
    var userId: String
    var userTitle: String
    fun setPinProtection(pin: String?)
    var touchId: Boolean
    fun setVerifyMobileVisited(value: Boolean)
    fun wasVerifyMobileVisited(): Boolean
    fun getUserWithValidCredentials(): User?
    fun getPinProtection(): String?
    val userFlow: Flow<User?>
    var scanOnDemand: Boolean
    fun setIsUserGuest(isGuest: Boolean)
    fun isUserGuest(): Boolean
    val userState: UserState
}
