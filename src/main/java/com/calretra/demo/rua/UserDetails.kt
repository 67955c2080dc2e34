package com.calretra.demo.rua

import org.json.JSONObject

/**
 * The profile fields sent by RuaManager.updateUser.
 */
data class UserDetails(
    val firstName: String,
    val lastName: String,
    val phone: String,
    val email: String?
) {

    fun entityToJson(): JSONObject {
        return JSONObject().apply {
            put("firstName", firstName)
            put("lastName", lastName)
            put("phone", phone)
            // The email key is left out entirely when email is null.
            email?.let { put("email", it) }
        }
    }
}
