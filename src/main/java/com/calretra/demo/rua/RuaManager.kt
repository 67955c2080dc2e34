/*
 * Handles account operations against a remote user service: registration, guest and regular login,
 * profile reads and updates, password flows, token refresh, logout, account deletion and
 * verification. Each public method builds a JSON body or path and sends it asynchronously through
 * httpClient. It then maps the response to its callback: a 2xx status, plus a parsable
 * UserResponse where one is expected, counts as success; other statuses go through
 * RuaErrorUtils.makeError, and an IOException is wrapped in CalretraError. The shared tokenHolder
 * carries the access token, which logins and pingV2 write and logout clears. profile,
 * updateProfile and logout react to a 401 by calling pingV2 and retrying once.
 */
package com.calretra.demo.rua

import android.net.Uri
import com.calretra.common.dataprovider.UserProvider
import com.calretra.common.dataprovider.phone.PhoneProvider
import com.calretra.common.logs.CalretraTimberTree
import com.calretra.config.RemoteConfigHelper
import com.calretra.sdk.api.HttpCallFailureListener
import com.calretra.sdk.api.HttpClient
import com.calretra.sdk.api.HttpClientInterface
import com.calretra.sdk.api.ResponseHandler
import com.calretra.sdk.api.TokenHolder
import com.calretra.sdk.model.network.HttpResponse
import com.calretra.sdk.model.network.CalretraError
import java.io.IOException
import java.net.URLDecoder
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * The constructor parameters are copied into private fields in init, and the locale is turned into
 * localeCode before the HTTP client is built. Only httpCallFailureListener is optional; it goes
 * straight to the client factory and is not kept here.
 */
class RuaManager(
    locale: Locale,
    tokenHolder: TokenHolder,
    deviceId: String,
    loggingTree: CalretraTimberTree,
    userProvider: UserProvider,
    phoneProvider: PhoneProvider,
    httpCallFailureListener: HttpCallFailureListener? = null
) {
    /**
     * Set from the returned id by userRegister and saveUserResponse, and reset to an empty string
     * at the start of logout.
     */
    private var userId: String? = ""
    /**
     * When null, the login and ping paths get no query string. The value is read each time a
     * request path is built, so a change applies to the next call.
     */
    var ttl: Int? = null  // Sent as the "ttl" query parameter of login and ping requests

    /**
     * Built once in init and reused by every request method. localeCode is passed as a value at
     * creation, so assigning localeCode later does not change what this client was given.
     */
    private val httpClient: HttpClientInterface
    private val tokenHolder: TokenHolder
    private val loggingTree: CalretraTimberTree
    private val userProvider: UserProvider
    private val deviceId: String
    private val phoneProvider: PhoneProvider
    /**
     * Stays null unless the "is_accept_lang_header_enabled" remote flag is on during construction.
     */
    var localeCode: String? = null

    /**
     * Field assignment and setLocale come before the factory call, because the factory takes
     * localeCode and tokenHolder as arguments.
     */
    init {
        this.tokenHolder = tokenHolder
        this.loggingTree = loggingTree
        this.userProvider = userProvider
        this.deviceId = deviceId
        this.phoneProvider = phoneProvider

        setLocale(locale)
        val partnerKey = RuaHttpClient.getPartnerApiKey()
        httpClient =
            RuaHttpClientFactory.create(
                tokenHolder,
                partnerKey,
                RuaHttpClient.getCallbackExecutor(),
                localeCode,
                httpCallFailureListener
            )
    }

    /**
     * Reads and writes go straight to tokenHolder, the same instance handed to the HTTP client
     * factory, so pingV2 assigning this property changes the stored token.
     */
    var authToken: String?
        get() = tokenHolder.getAccessToken()
        set(authToken) {
            tokenHolder.setAccessToken(authToken)
        }

    /**
     * Leaves localeCode untouched, so it stays null, when the remote flag is off.
     */
    private fun setLocale(locale: Locale) {
        if (RemoteConfigHelper.`is`("is_accept_lang_header_enabled")) {
            localeCode = getAcceptedLocale(locale)
            Timber.i("RUA locale set to: %s", localeCode)
        }
    }

    /**
     * Checks the flag again, so it returns null whenever the flag is off, even if called on its
     * own. A locale with no script, such as "zh_CN", matches neither branch and is returned
     * unchanged.
     */
    private fun getAcceptedLocale(locale: Locale): String? {
        if (RemoteConfigHelper.`is`("is_accept_lang_header_enabled")) {
            val localeString = locale.toString()
            val country = locale.country
            val language = locale.language

            // Java puts a script after "_#", so a simplified-Chinese locale prints as
            // "zh_CN_#Hans" and becomes "zh-Hans-CN", and "zh_TW_#Hant" becomes "zh-Hant-TW".
            // Other locales keep the underscore form, for example "en_US".
            return if (localeString.contains("Hans")) "$language-Hans-$country"
            else if (localeString.contains("Hant")) "$language-Hant-$country"
            else localeString
        }

        return null
    }

    /**
     * On success this only records the returned id in userId and userProvider. It does not store
     * an access token or call saveUserResponse, so the username, guest flag and phone are not
     * updated here.
     */
    fun userRegister(user: SignUpUser, ruaInterface: RuaUserRegisterCallback?) {
        httpClient.httpPost(
            "v2/credentials/register",
            user.entityToJson(),
            object : ResponseHandler {
                override fun onResponse(response: HttpResponse) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        val jsonResponse = response.getResponseJson()
                        val userResponse =
                            UserResponse.jsonToEntity(jsonResponse)

                        // A 2xx body that UserResponse.jsonToEntity cannot parse is reported as an
                        // error built from the same response.
                        if (userResponse != null) {
                            userId = userResponse.id
                            userProvider.userId = userResponse.id
                            ruaInterface?.onUserRegisterSuccess(userResponse)
                        } else {
                            ruaInterface?.onError(RuaErrorUtils.makeError(response))
                        }
                    } else {
                        ruaInterface?.onError(RuaErrorUtils.makeError(response))
                    }
                }

                override fun onFailure(exception: IOException) {
                    ruaInterface?.onError(CalretraError(exception))
                }
            })
    }

    /**
     * Sends an empty JSON object as the body; the server picks the guest identity.
     */
    fun guestRegister(ruaGuestRegisterCallback: RuaGuestRegisterCallback) {
        val jsonObject = JSONObject()

        httpClient.httpPost("v2/credentials/register/guest", jsonObject, object : ResponseHandler {
            override fun onResponse(response: HttpResponse) {
                if (HttpClient.isStatusCodeOk(response)) {

                    val jsonResponse = response.getResponseJson()
                    val userResponse =
                        UserResponse.jsonToEntity(jsonResponse)

                    if (userResponse == null) {
                        ruaGuestRegisterCallback.onError(
                            RuaErrorUtils.makeError(response)
                        )
                    } else {
                        // Stores the guest's identity through saveUserResponse but sets no token.
                        // A later guestLogin call with the entity id is what obtains one.
                        saveUserResponse(userResponse)
                        ruaGuestRegisterCallback.onGuestRegisterSuccess(userResponse)
                    }
                } else {
                    ruaGuestRegisterCallback.onError(RuaErrorUtils.makeError(response))
                }
            }

            override fun onFailure(exception: IOException) {
                ruaGuestRegisterCallback.onError(CalretraError(exception))
            }
        })
    }

    /**
     * The JSON body is filled synchronously, and a JSONException is rethrown to the caller as
     * IllegalStateException instead of reaching the callback.
     */
    fun guestLogin(entityId: String, ruaGuestLoginCallback: RuaGuestLoginCallback) {
        val jsonObject = JSONObject()

        try {
            // deviceId goes into the body only while the "is_device_id_header_enabled" remote flag
            // is on. entityId is always included.
            if (RemoteConfigHelper.`is`("is_device_id_header_enabled")) {
                jsonObject.put("deviceId", deviceId)
            }
            jsonObject.put("entityId", entityId)
        } catch (e: JSONException) {
            throw IllegalStateException(e)
        }

        httpClient.httpPost("v2/credentials/login/guest", jsonObject, object : ResponseHandler {
            override fun onResponse(response: HttpResponse) {
                if (HttpClient.isStatusCodeOk(response)) {

                    val jsonResponse = response.getResponseJson()
                    val userResponse =
                        UserResponse.jsonToEntity(jsonResponse)

                    // Success needs both a parsed user and an Authorization header. A 2xx response
                    // missing either one goes to onError.
                    val authToken = response.getFirstHeader("Authorization")
                    if (userResponse == null || authToken == null) {
                        ruaGuestLoginCallback.onError(
                            RuaErrorUtils.makeError(response)
                        )
                    } else {
                        // The token is stored before the success callback runs, so code inside the
                        // callback reads the new token through authToken.
                        tokenHolder.setAccessToken(authToken)
                        ruaGuestLoginCallback.onGuestLoginSuccess(userResponse, authToken)
                    }
                } else {
                    ruaGuestLoginCallback.onError(RuaErrorUtils.makeError(response))
                }
            }

            override fun onFailure(exception: IOException) {
                ruaGuestLoginCallback.onError(CalretraError(exception))
            }
        })
    }

    /**
     * Login with a User entity. It builds the same request and handles the response the same way
     * as the LoginUser overload, except that the path is not URL-decoded or logged.
     */
    fun userLogin(user: User, ruaInterface: RuaUserLoginCallback?) {
        val postDataParams = user.entityToJson()

        // A JSONException here is reported to onError, and the method then continues on to send
        // the request.
        if (RemoteConfigHelper.`is`("is_device_id_header_enabled")) {
            try {
                postDataParams!!.put("deviceId", deviceId)
            } catch (exception: JSONException) {
                ruaInterface?.onError(CalretraError(IOException(exception)))
            }
        }

        // With ttl = 3600 the path becomes "v3/credentials/login?ttl=3600". With ttl null the
        // plain path is used.
        var uriPath: String = "v3/credentials/login"
        ttl?.let {
            uriPath = uriPath.let { path ->
                Uri.parse(path).buildUpon()
                    .appendQueryParameter("ttl", ttl.toString()).build().toString()
            }
        }
        // postDataParams is sent as built, with or without deviceId depending on the flag.
        httpClient.httpPost(uriPath, postDataParams, object : ResponseHandler {
            override fun onResponse(response: HttpResponse) {
                // The Authorization header is read before the status check, because success
                // requires both a 2xx status and a non-null header.
                val authToken = response.getFirstHeader("Authorization")
                if (HttpClient.isStatusCodeOk(response) && authToken != null) {
                    val jsonResponse = response.getResponseJson()
                    val userResponse =
                        UserResponse.jsonToEntity(jsonResponse)

                    if (userResponse != null) {
                        // Order on success: persist the user through saveUserResponse, tag log
                        // output with id, username and email, store the token, then notify the
                        // caller.
                        saveUserResponse(userResponse)
                        loggingTree.setUser(
                            com.calretra.common.logs.User(
                                userResponse.id,
                                userResponse.username,
                                userResponse.email
                            )
                        )
                        tokenHolder.setAccessToken(authToken)
                        ruaInterface?.onUserLoginSuccess(userResponse, authToken)
                    } else {
                        ruaInterface?.onError(RuaErrorUtils.makeError(response))
                    }
                } else {
                    ruaInterface?.onError(RuaErrorUtils.makeError(response))
                }
            }

            override fun onFailure(exception: IOException) {
                ruaInterface?.onError(CalretraError(exception))
            }
        })
    }

    /**
     * Login with a LoginUser entity. Its body and response handling match the User overload above.
     */
    fun userLogin(user: LoginUser, ruaInterface: RuaUserLoginCallback?) {
        val postDataParams = user.entityToJson()

        if (RemoteConfigHelper.`is`("is_device_id_header_enabled")) {
            try {
                postDataParams.put("deviceId", deviceId)
            } catch (exception: JSONException) {
                ruaInterface?.onError(CalretraError(IOException(exception)))
            }
        }

        var uriPath = "v3/credentials/login"
        ttl?.let {
            // The path built by Uri.Builder is passed through URLDecoder with UTF-8 before use.
            // For ttl = 3600 the result is "v3/credentials/login?ttl=3600".
            uriPath = URLDecoder.decode(uriPath.let { path ->
                Uri.parse(path).buildUpon()
                    .appendQueryParameter("ttl", ttl.toString()).build().toString()
            }, "UTF-8")
        }
        // Debug log of the final path, including the ttl query parameter when ttl is set.
        Timber.d("Login: $uriPath")
        httpClient.httpPost(uriPath, postDataParams, object : ResponseHandler {
            override fun onResponse(response: HttpResponse) {
                val authToken = response.getFirstHeader("Authorization")
                if (HttpClient.isStatusCodeOk(response) && authToken != null) {
                    val jsonResponse = response.getResponseJson()
                    val userResponse =
                        UserResponse.jsonToEntity(jsonResponse)

                    if (userResponse != null) {

                        saveUserResponse(userResponse)
                        loggingTree.setUser(
                            com.calretra.common.logs.User(
                                userResponse.id,
                                userResponse.username,
                                userResponse.email
                            )
                        )
                        tokenHolder.setAccessToken(authToken)
                        ruaInterface?.onUserLoginSuccess(userResponse, authToken)
                    } else {
                        ruaInterface?.onError(RuaErrorUtils.makeError(response))
                    }
                } else {
                    ruaInterface?.onError(RuaErrorUtils.makeError(response))
                }
            }

            override fun onFailure(exception: IOException) {
                ruaInterface?.onError(CalretraError(exception))
            }
        })
    }

    /**
     * PUTs the full UserDetails JSON to the profile endpoint. When ruaInterface is null the
     * response is ignored, and no local user state is updated on success.
     */
    fun updateUser(userDetails: UserDetails, ruaInterface: RuaInterface?) {
        httpClient.httpPut(
            "v1/user/profile",
            userDetails.entityToJson(),
            object : ResponseHandler {
                override fun onResponse(response: HttpResponse) {
                    if (ruaInterface != null) {
                        if (HttpClient.isStatusCodeOk(response)) {
                            val jsonResponse = response.getResponseJson()
                            val userResponse =
                                UserResponse.jsonToEntity(jsonResponse)
                            // A 2xx body that does not parse into a UserResponse is reported
                            // through onUserDetailsUpdateFailure.
                            if (userResponse != null) {
                                ruaInterface.onUserDetailsUpdateSuccess(userResponse)
                            } else {
                                ruaInterface.onUserDetailsUpdateFailure(
                                    RuaErrorUtils.makeError(response)
                                )
                            }
                        } else {
                            ruaInterface.onUserDetailsUpdateFailure(
                                RuaErrorUtils.makeError(response)
                            )
                        }
                    }
                }

                override fun onFailure(exception: IOException) {
                    ruaInterface?.onUserDetailsUpdateFailure(CalretraError(exception))
                }
            })
    }

    /**
     * The same username value is sent under "phone" when the "phone_number_login_enabled" flag is
     * on, and under "email" otherwise. A JSONException is rethrown synchronously as
     * IllegalStateException.
     */
    fun forgotPassword(username: String?, ruaInterface: ForgotPasswordCallback?) {
        val jsonObject = JSONObject()
        try {
            if (RemoteConfigHelper.`is`("phone_number_login_enabled")) {
                jsonObject.put("phone", username)
            } else {
                jsonObject.put("email", username)
            }
        } catch (e: JSONException) {
            throw IllegalStateException(e)
        }

        httpClient.httpPost("v1/credentials/forget", jsonObject, object : ResponseHandler {
            override fun onResponse(response: HttpResponse) {
                // A null callback means the response is dropped, while a network failure is also
                // ignored through the safe call below.
                if (ruaInterface != null) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        ruaInterface.onForgotPasswordSuccess(response)
                    } else {
                        ruaInterface.onError(RuaErrorUtils.makeError(response))
                    }
                }
            }

            override fun onFailure(exception: IOException) {
                ruaInterface?.onError(CalretraError(exception))
            }
        })
    }

    /**
     * Posts {"username": username} and passes the raw HttpResponse to the callback on 2xx. A
     * JSONException is rethrown synchronously as IllegalStateException.
     */
    fun resendPassword(username: String?, resendPasswordCallback: RuaResendPasswordCallback?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("username", username)
        } catch (e: JSONException) {
            throw IllegalStateException(e)
        }

        httpClient.httpPost(
            "/v2/credentials/resendForgotPasswordToken",
            jsonObject,
            object : ResponseHandler {
                override fun onResponse(response: HttpResponse) {
                    if (resendPasswordCallback != null) {
                        if (HttpClient.isStatusCodeOk(response)) {
                            resendPasswordCallback.onResendPasswordSuccess(response)
                        } else {
                            resendPasswordCallback.onError(
                                RuaErrorUtils.makeError(
                                    response
                                )
                            )
                        }
                    }
                }

                override fun onFailure(exception: IOException) {
                    resendPasswordCallback?.onError(CalretraError(exception))
                }
            })
    }

    /**
     * Posts the current and new password together. On 2xx the raw response goes to
     * onChangePasswordSuccess, and every other outcome goes to onChangePasswordFailure.
     */
    fun changePassword(oldPassword: String?, newPassword: String?, ruaInterface: RuaInterface?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("currentPassword", oldPassword)
            jsonObject.put("newPassword", newPassword)
        } catch (e: JSONException) {
            throw IllegalStateException(e)
        }

        httpClient.httpPost("v1/user/password", jsonObject, object : ResponseHandler {
            override fun onResponse(response: HttpResponse) {
                if (ruaInterface != null) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        ruaInterface.onChangePasswordSuccess(response)
                    } else {
                        ruaInterface.onChangePasswordFailure(
                            RuaErrorUtils.makeError(response)
                        )
                    }
                }
            }

            override fun onFailure(exception: IOException) {
                ruaInterface?.onChangePasswordFailure(CalretraError(exception))
            }
        })
    }

    /**
     * Refreshes the access token with a GET that carries the same optional ttl query parameter as
     * login. profile, updateProfile and logout also call it after a 401.
     */
    fun pingV2(ruaInterface: RuaPingV2Callback) {
        var uriPath = "v2/credentials/ping"
        ttl?.let {
            uriPath = URLDecoder.decode(uriPath.let { path ->
                Uri.parse(path).buildUpon()
                    .appendQueryParameter("ttl", ttl.toString()).build().toString()
            }, "UTF-8")
        }
        httpClient.httpGet(uriPath, object : ResponseHandler {

            override fun onResponse(response: HttpResponse) {
                if (HttpClient.isStatusCodeOk(response)) {

                    val jsonResponse = response.getResponseJson()
                    // optString gives an empty string when "accessToken" is missing. That value is
                    // still stored and passed to onPingV2Success.
                    val accessToken = jsonResponse.optString("accessToken")
                    // Assigning the property writes through to tokenHolder, so a retry started
                    // from onPingV2Success uses the refreshed token.
                    authToken = accessToken
                    ruaInterface.onPingV2Success(accessToken)
                } else {
                    ruaInterface.onPingFailure(RuaErrorUtils.makeError(response))
                }
            }

            override fun onFailure(exception: IOException) {
                ruaInterface.onPingFailure(CalretraError(exception))
            }
        })
    }

    @JvmOverloads
    fun updateProfile(
        updateUserDTO: UpdateUserDTO,
        updateProfileCallback: UpdateProfileCallback,
        callPingOn401: Boolean = true
    ) {
        val jsonObject = JSONObject().apply {
            put("firstName", updateUserDTO.firstName)
            put("lastName", updateUserDTO.lastName)
            put("phone", updateUserDTO.phone)
        }

        httpClient.httpPut("v1/user/profile", jsonObject, object : ResponseHandler {
            override fun onResponse(response: HttpResponse) {
                // On 401 refresh the token via ping and retry once
                if (response.statusCode == 401 && callPingOn401) {
                    // Trace: the first call passes true, gets a 401, pings, then calls itself with
                    // false. If the retry gets another 401 it falls past this branch, fails
                    // isStatusCodeOk, and is reported through onError. At most one retry happens.
                    pingV2(
                        object : RuaPingV2Callback {
                            override fun onPingV2Success(authHeader: String) {
                                // The retry rebuilds the JSON from the same DTO, so changes made
                                // to updateUserDTO in the meantime are sent.
                                updateProfile(
                                    updateUserDTO,
                                    updateProfileCallback,
                                    false
                                )
                            }

                            override fun onPingFailure(calretraError: CalretraError) {
                                updateProfileCallback.onError(calretraError)
                            }

                            override fun onError(error: CalretraError) {
                                updateProfileCallback.onError(error)
                            }
                        }
                    )
                } else if (HttpClient.isStatusCodeOk(response)) {

                    // A 2xx body that cannot be parsed is reported as an error. The parsed profile
                    // is handed to the callback but not saved through saveUserResponse.
                    val userProfile =
                        UserResponse.jsonToEntity(response.getResponseJson())
                    if (userProfile == null) {
                        updateProfileCallback.onError(RuaErrorUtils.makeError(response))
                    } else {
                        updateProfileCallback.onUpdateProfileSuccess(userProfile)
                    }
                } else {
                    updateProfileCallback.onError(RuaErrorUtils.makeError(response))
                }
            }

            override fun onFailure(exception: IOException) {
                updateProfileCallback.onError(CalretraError(exception))
            }
        })
    }

    /**
     * GETs the current user's profile. It refreshes and retries once on a 401, the same way
     * updateProfile does; callPingOn401 = false turns that off.
     */
    @JvmOverloads
    fun profile(
        ruaGetProfileCallback: RuaGetProfileCallback,
        callPingOn401: Boolean = true
    ) {
        httpClient.httpGet("v1/user/profile", object : ResponseHandler {
            override fun onResponse(response: HttpResponse) {
                // On 401 refresh the token via ping and retry once
                if (response.statusCode == 401 && callPingOn401) {
                    pingV2(
                        object : RuaPingV2Callback {
                            override fun onPingV2Success(authHeader: String) {
                                // Called with false, so a second 401 goes to onError instead of
                                // pinging again.
                                profile(
                                    ruaGetProfileCallback,
                                    false
                                )
                            }

                            override fun onPingFailure(calretraError: CalretraError) {
                                ruaGetProfileCallback.onError(calretraError)
                            }

                            override fun onError(error: CalretraError) {
                                ruaGetProfileCallback.onError(error)
                            }
                        }
                    )
                } else if (HttpClient.isStatusCodeOk(response)) {
                    val entityResponse =
                        UserResponse.jsonToEntity(response.getResponseJson())
                    if (entityResponse == null) {
                        ruaGetProfileCallback.onError(RuaErrorUtils.makeError(response))
                    } else {
                        ruaGetProfileCallback.onGetProfileSuccess(entityResponse)
                    }
                } else {
                    ruaGetProfileCallback.onError(RuaErrorUtils.makeError(response))
                }
            }

            override fun onFailure(exception: IOException) {
                ruaGetProfileCallback.onError(CalretraError(exception))
            }
        })
    }

    /**
     * The body is built before any request is sent, so a JSONException from put escapes to the
     * caller as declared. Any non-2xx status, including 401, goes to onError without a token
     * refresh.
     */
    @Throws(JSONException::class)
    fun deleteAccount(
        otpCode: String,
        reason: String,
        callback: RuaDeletionAccountCallback
    ) {
        val jsonBody = JSONObject().apply {
            put("otp", otpCode)
            put("removal_reason", reason)
        }
        // Sends the JSON body with a DELETE to the same path that profile reads and updateProfile
        // writes.
        httpClient.httpDelete("v1/user/profile", jsonBody, object : ResponseHandler {
            override fun onResponse(httpResponse: HttpResponse) {
                if (HttpClient.isStatusCodeOk(httpResponse)) {
                    callback.onSuccess()
                } else {
                    callback.onError(RuaErrorUtils.makeError(httpResponse))
                }
            }

            override fun onFailure(exception: IOException) {
                callback.onError(CalretraError(exception))
            }
        })
    }

    /**
     * Logs out on the server and clears the local token. A 401 triggers one ping and one retry,
     * the same way profile and updateProfile do.
     */
    @JvmOverloads
    fun logout(ruaLogoutCallback: RuaLogoutCallback, callLogoutOn401: Boolean = true) {
        // userId is cleared before the request is sent, so it stays cleared even if the call
        // fails.
        userId = ""
        httpClient.httpPost("v1/user/logout", JSONObject(), object : ResponseHandler {
            override fun onResponse(response: HttpResponse) {
                // On 401 refresh the token via ping and retry once
                if (response.statusCode == 401 && callLogoutOn401) {
                    pingV2(
                        object : RuaPingV2Callback {
                            override fun onPingV2Success(authHeader: String) {
                                logout(
                                    ruaLogoutCallback,
                                    false
                                )
                            }

                            override fun onPingFailure(calretraError: CalretraError) {
                                ruaLogoutCallback.onError(calretraError)
                            }

                            override fun onError(error: CalretraError) {
                                ruaLogoutCallback.onError(error)
                            }
                        }
                    )
                } else {
                    // Every response that is not a retried 401 clears the stored token, success or
                    // not. A network failure (onFailure) leaves the token in place.
                    clearRuaHeaders()

                    if (HttpClient.isStatusCodeOk(response)) {
                        ruaLogoutCallback.onLogoutSuccess()
                    } else {
                        ruaLogoutCallback.onError(
                            RuaErrorUtils.makeError(response)
                        )
                    }
                }
            }

            override fun onFailure(exception: IOException) {
                ruaLogoutCallback.onError(CalretraError(exception))
            }
        })
    }

    /**
     * Clears the access token in tokenHolder; no other stored state is reset.
     */
    private fun clearRuaHeaders() {
        tokenHolder.setAccessToken(null)
    }

    /**
     * Copies identity from a server response into the shared providers: id, guest flag and
     * username are overwritten, and the stored password is blanked. Called after guest
     * registration and after both login overloads.
     */
    fun saveUserResponse(userResponse: UserResponse) {
        userId = userResponse.id

        userProvider.userId = userResponse.id
        userProvider.setIsUserGuest(userResponse.isGuest)
        userProvider.password = ""

        userProvider.username = userResponse.username
        // The phone is written only when the response includes one, so an earlier stored phone
        // survives a response without a phone.
        if (userResponse.phone != null) {
            phoneProvider.phone = userResponse.phone
        }
    }

    /**
     * GETs a confirmation URL built from the code and user id. The callback gets no payload on
     * success.
     */
    fun sendVerificationCode(
        userId: String, verificationCode: String,
        ruaInterface: RuaSendVerificationCodeCallback?
    ) {
        // With verificationCode "1234" and userId "u1" the path is
        // "v1/credentials/confirm/1234/u1". Both values are concatenated as given, with no
        // encoding.
        val getUrl: String = "v1/credentials/confirm/" + verificationCode + "/" + userId

        httpClient.httpGet(getUrl, object : ResponseHandler {
            override fun onResponse(response: HttpResponse) {
                if (ruaInterface != null) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        ruaInterface.onVerificationCodeSuccess()
                    } else {
                        ruaInterface.onError(RuaErrorUtils.makeError(response))
                    }
                }
            }

            override fun onFailure(exception: IOException) {
                // A network failure clears the stored access token before the error is reported.
                // An HTTP error status does not.
                clearRuaHeaders()

                ruaInterface?.onError(CalretraError(exception))
            }
        })
    }

    /**
     * Posts {"username": username} to request another confirmation message. A JSONException is
     * rethrown synchronously as IllegalStateException, and a null callback drops the response.
     */
    fun resendSmsLink(username: String, smsLinkInterface: SmsLinkInterface?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("username", username)
        } catch (e: JSONException) {
            throw IllegalStateException(e)
        }

        httpClient.httpPost(
            "v2/credentials/resendConfirmationToken",
            jsonObject,
            object : ResponseHandler {
                override fun onResponse(response: HttpResponse) {
                    if (smsLinkInterface != null) {
                        if (HttpClient.isStatusCodeOk(response)) {
                            smsLinkInterface.onResendSmsLinkSuccess()
                        } else {
                            smsLinkInterface.onError(RuaErrorUtils.makeError(response))
                        }
                    }
                }

                override fun onFailure(exception: IOException) {
                    smsLinkInterface?.onError(CalretraError(exception))
                }
            })
    }
}
