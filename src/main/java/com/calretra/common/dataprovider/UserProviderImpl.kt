/*
 * Implements UserProvider on three preference stores. The tag store holds the credentials, id and
 * title. The default store holds the pin, touch id, scan flag and guest flag, and the global store
 * holds the mobile-verification flag. A MutableStateFlow caches the current User. It is rebuilt
 * when the tag store reports a change to the keys listed in the observer or is cleared, and
 * whenever setIsUserGuest is called. userState is computed from the cached value, not from the
 * stores.
 */
package com.calretra.common.dataprovider

import com.calretra.demo.rua.User

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class UserProviderImpl(
    private val sharedPreferenceProviderDefault: SharedPreferenceProvider,
    private val sharedPreferenceProviderTag: SharedPreferenceProvider,
    private val sharedPreferenceProviderGlobal: SharedPreferenceProvider
) : UserProvider {

    override var username: String
        get() = sharedPreferenceProviderTag.getString(USERNAME, "")
        set(username) = sharedPreferenceProviderTag.put(USERNAME, username)

    override var password: String
        get() = sharedPreferenceProviderTag.getString(PASSWORD, "")
        set(password) = sharedPreferenceProviderTag.put(PASSWORD, password)

    override var userId: String
        get() {
            return sharedPreferenceProviderTag.getString(USER_ID, "")
        }
        set(userId) = sharedPreferenceProviderTag.put(USER_ID, userId)

    override var userTitle: String
        get() {
            return sharedPreferenceProviderTag.getString(USER_TITLE, "")
        }
        set(userTitle) = sharedPreferenceProviderTag.put(
            USER_TITLE,
            userTitle
        )

    override fun setPinProtection(pin: String?) {
        // The key is the prefix joined directly to the current username, e.g. "pin.protectionu1",
        // so each username has its own pin and changing username first makes the old pin
        // unreadable through this provider.
        sharedPreferenceProviderDefault.put(PIN_PROTECTION + username, pin)
    }

    override var touchId: Boolean
        get() = sharedPreferenceProviderDefault.getBoolean(TOUCH_ID, false)
        set(touchId) = sharedPreferenceProviderDefault.put(TOUCH_ID, touchId)

    override fun setVerifyMobileVisited(value: Boolean) {
        sharedPreferenceProviderGlobal.put(VERIFY_MOBILE_VISITED, value)
    }

    override fun wasVerifyMobileVisited(): Boolean {
        return sharedPreferenceProviderGlobal.getBoolean(VERIFY_MOBILE_VISITED, false)
    }

    /**
     * Built from the stored values at construction, before the observer in init is registered.
     */
    private val user = MutableStateFlow(getUserWithValidCredentials())

    override fun getUserWithValidCredentials(): User? {
        val nickname = username
        val pass = password
        val guestVisitor = isUserGuest()
        // An empty username yields null even when a password or id is stored.
        return if (nickname.isNotEmpty()) {
            User(userId, nickname, password = pass, isGuest = guestVisitor)
        } else {
            null
        }
    }

    override val userFlow: Flow<User?>
        get() = user

    override var scanOnDemand: Boolean
        get() = sharedPreferenceProviderDefault.getBoolean(SCAN_ON_DEMAND, false)
        set(value) = sharedPreferenceProviderDefault.put(SCAN_ON_DEMAND, value)

    override fun setIsUserGuest(isGuest: Boolean) {
        sharedPreferenceProviderDefault.put(USER_IS_GUEST, isGuest)
        // The guest flag goes to the default store, which the observer does not watch, so the flow
        // is refreshed here directly.
        updateUser()
    }

    override fun isUserGuest(): Boolean {
        return sharedPreferenceProviderDefault.getBoolean(USER_IS_GUEST, false)
    }

    private fun updateUser() {
        user.value = getUserWithValidCredentials()
    }

    init {
        sharedPreferenceProviderTag.registerDataSetObserver(object : SharedPreferenceProvider.DataSetObserver {
            override fun onChanged(fieldName: String?) {
                when (fieldName) {
                    // Writes to USER_ID or USER_TITLE don't rebuild the User, so its id stays as
                    // built until one of these keys changes.
                    USER_IS_GUEST,
                    USERNAME,
                    PASSWORD -> updateUser()
                }
            }

            override fun onInvalidated() {
                updateUser()
            }

        })
    }

    override val userState: UserState
        get() {
            // Reflects the last rebuild of the flow.
            val currentUser = user.value
            return when {
                currentUser == null -> UserState.NOT_LOGGED
                currentUser.isGuest -> UserState.GUEST
                else -> UserState.REGULAR
            }
        }

    override fun getPinProtection(): String? {
        // Returns an empty string when no pin is stored for the current username.
        return sharedPreferenceProviderDefault.getString(PIN_PROTECTION + username, "")
    }

}
