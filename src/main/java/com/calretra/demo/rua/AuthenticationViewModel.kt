/*
 * Turns each callback-based call on the shared RuaManager into a new LiveData that receives one
 * Result: either a user and auth token pair, or a CalretraError. Login, profile and guest login
 * replace loginResultLiveData, while register and guest register replace registerResultLiveData,
 * so each property points at the latest request of its kind. The manager is read from RuaProvider
 * when the view model is built, so RuaProvider.ruaManager must be assigned first. Profile falls
 * back to a login with saved credentials when no auth token is held.
 */
package com.calretra.demo.rua

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calretra.base.R
import com.calretra.common.dataprovider.UserProvider
import com.calretra.demo.DependencyProvider
import com.calretra.sdk.model.network.CalretraError
import timber.log.Timber

class AuthenticationViewModel : ViewModel() {

    companion object {
        const val TAG = "AuthenticationViewModel"
    }

    /**
     * Read once at construction, so this throws if RuaProvider.ruaManager has not yet been
     * assigned, because that property is lateinit.
     */
    private val ruaManager = RuaProvider.ruaManager
    /**
     * Reading this before login, profile or loginGuest has run throws, because the property is
     * lateinit. Each of those calls replaces it with a new LiveData.
     */
    lateinit var loginResultLiveData: MutableLiveData<Result<Pair<UserResponse, String>, CalretraError>>
    /**
     * Reading this before register or registerGuest has run throws, because the property is
     * lateinit. Each of those calls replaces it.
     */
    lateinit var registerResultLiveData: MutableLiveData<Result<Pair<UserResponse, String>, CalretraError>>

    fun login(user: LoginUser): LiveData<Result<Pair<UserResponse, String>, CalretraError>> {
        // The callback writes to the LiveData this call created, even if a later login or profile
        // call has replaced the property by the time it completes.
        val liveData = MutableLiveData<Result<Pair<UserResponse, String>, CalretraError>>()
        loginResultLiveData = liveData
        ruaManager.userLogin(user, object : RuaUserLoginCallback { // Set callback to RuaManager.
            override fun onUserLoginSuccess(userResponse: UserResponse, authToken: String) {
                liveData.value = Result(Pair(userResponse, authToken))
            }

            override fun onError(error: CalretraError) {
                // Only a RuaError of type PASSWORD_DOES_NOT_MATCH is rewritten. It keeps its error
                // type and message, and gains the localized current-password-incorrect text as its
                // third argument. Every other error, RuaError or not, is posted unchanged.
                var errToReturn: CalretraError? = null
                if (error is RuaError) {
                    when (error.ruaErrorType) {
                        RuaError.RuaErrorType.PASSWORD_DOES_NOT_MATCH -> {
                            errToReturn = CalretraError(
                                error.errorType,
                                error.errorMessage,
                                DependencyProvider.getInstance().appDataProvider().stringProvider.getString(R.string.current_password_incorrect)
                            )
                        }
                        else -> {}
                    }
                }
                if (errToReturn != null) {
                    liveData.value = Result(exception=errToReturn)
                } else {
                    liveData.value = Result(exception=error)
                }
            }
        })
        // Returned as read-only LiveData, so observers cannot post values themselves.
        return loginResultLiveData
    }

    fun profile(): LiveData<Result<Pair<UserResponse, String>, CalretraError>> {
        val liveData = MutableLiveData<Result<Pair<UserResponse, String>, CalretraError>>()
        loginResultLiveData = liveData
        val userProvider: UserProvider = DependencyProvider.getInstance().appDataProvider().userProvider
        // May be null when no saved user has valid credentials. In that case the profile branch
        // below is taken.
        val user = userProvider.getUserWithValidCredentials()
        val token = ruaManager.authToken
        // Null and empty tokens are treated alike. For example, a null token with a saved user
        // logs in again with that user. A token of "abc" goes straight to the profile request. A
        // null token with no saved user also goes to the profile request, without a token.
        if ((token ?: "").isEmpty() && user != null) {
            Timber.d("auth token is null, log in using saved credentials")
            ruaManager.userLogin(user, object : RuaUserLoginCallback {
                override fun onError(error: CalretraError) {
                    liveData.value = Result(exception = error)
                }

                override fun onUserLoginSuccess(userResponse: UserResponse, authToken: String) {
                    // The token is read back from ruaManager.authToken rather than from the
                    // callback's authToken argument, and is "" if that is null.
                    liveData.value = Result(result = Pair(userResponse, ruaManager.authToken ?: ""))
                    Timber.d("Removing password")
                    // The saved password is blanked only after this saved-credentials login
                    // succeeds. On error it is left in place.
                    userProvider.password = ""
                }
            })
        } else {
            ruaManager.profile(object : RuaGetProfileCallback {
                override fun onGetProfileSuccess(userResponse: UserResponse) {
                    // The profile call itself returns no token, so the manager's current token is
                    // paired with the user, or "" if none is held.
                    liveData.value = Result(result = Pair(userResponse, ruaManager.authToken ?: ""))
                }

                override fun onError(calretraError: CalretraError) {
                    liveData.value = Result(exception = calretraError)
                }
            })
        }
        return loginResultLiveData
    }

    fun register(user: SignUpUser): LiveData<Result<Pair<UserResponse, String>, CalretraError>> {
        val liveData = MutableLiveData<Result<Pair<UserResponse, String>, CalretraError>>()
        registerResultLiveData = liveData
        ruaManager.userRegister(user, object : RuaUserRegisterCallback {
            override fun onUserRegisterSuccess(userResponse: UserResponse) {
                // Registration yields no auth token, so the second element of the pair is an empty
                // string.
                liveData.value = Result(Pair(userResponse, ""))
            }
            override fun onError(calretraError: CalretraError) {
                liveData.value = Result(exception = calretraError)
            }
        })
        return registerResultLiveData
    }

    /**
     * Registers a guest user.
     *
     * @return the LiveData exposed from [registerResultLiveData] used to update observers with the values returned from the server.
     */
    fun registerGuest(): LiveData<Result<Pair<UserResponse, String>, CalretraError>> {
        val liveData = MutableLiveData<Result<Pair<UserResponse, String>, CalretraError>>()
        registerResultLiveData = liveData
        ruaManager.guestRegister(object : RuaGuestRegisterCallback {
            override fun onGuestRegisterSuccess(userResponse: UserResponse) {
                Timber.tag(TAG).d("onGuestRegisterSuccess - userResponse: $userResponse")
                // The auth token in the result pair is left empty
                liveData.value = Result(result = Pair(userResponse, ""))
            }

            override fun onError(error: CalretraError) {
                Timber.tag(TAG).d("onGuestRegisterError - CalretraError: $error")
                liveData.value = Result(exception = error)
            }
        })
        return registerResultLiveData
    }

    /**
     * Logs in a guest user.
     *
     * @param entityID the Entity ID to be set for the guest login request.
     * @return the LiveData exposed from [loginResultLiveData] used to update observers with the values returned from the server.
     */
    fun loginGuest(entityID: String): LiveData<Result<Pair<UserResponse, String>, CalretraError>> {
        val liveData = MutableLiveData<Result<Pair<UserResponse, String>, CalretraError>>()
        loginResultLiveData = liveData
        // The entityID is passed through unchanged to the manager's guest login request.
        ruaManager.guestLogin(entityID, object : RuaGuestLoginCallback {
            override fun onGuestLoginSuccess(userResponse: UserResponse, authToken: String) {
                Timber.tag(TAG).d("onGuestLoginSuccess - user: $userResponse")
                liveData.value = Result(Pair(userResponse, authToken))
            }

            override fun onError(error: CalretraError) {
                Timber.tag(TAG).d("onGuestLoginError- CalretraError: $error")
                liveData.value = Result(exception = error)
            }
        })

        return loginResultLiveData
    }
}
