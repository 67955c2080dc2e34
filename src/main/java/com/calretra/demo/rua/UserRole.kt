package com.calretra.demo.rua

import org.json.JSONArray
import org.json.JSONObject

/**
 * One entry of a user's "roles" array, such as {"name": "ROLE_USER"}.
 */
data class UserRole(val name: String) {

    companion object {
        /**
         * Null when the array is missing.
         */
        fun jsonArrayToList(json: JSONArray?): List<UserRole>? {
            if (json == null) return null
            return (0 until json.length()).map { UserRole(json.getJSONObject(it).getString("name")) }
        }

        fun entityListToJsonArray(roles: List<UserRole>?): JSONArray? {
            if (roles == null) return null
            return JSONArray().apply { roles.forEach { put(JSONObject().put("name", it.name)) } }
        }
    }
}
