package com.calretra.demo.rua

import org.json.JSONException
import org.json.JSONObject

/**
 * The saved user of UserProvider: id, user name (e-mail or phone), stored password and guest flag.
 * Its JSON is the login body.
 */
data class User(
    val userId: String,
    val username: String,
    val password: String = "",
    val isGuest: Boolean = false
) {

    /**
     * Null when the body cannot be built.
     */
    fun entityToJson(): JSONObject? {
        return try {
            JSONObject().apply {
                put("username", username)
                put("password", password)
            }
        } catch (e: JSONException) {
            null
        }
    }
}
