/*
 * Converts a user record between org.json objects and an immutable value object, with FieldNames
 * supplying the keys for both directions. jsonToEntity returns null instead of throwing when a
 * required key is missing, and entityToJson likewise returns null on failure. Optional text passes
 * through a private helper that turns JSON null into a Kotlin null, and absent flags read as
 * false.
 */
package com.calretra.demo.rua

import org.json.JSONObject

/**
 * Only id, username, sdkEntity and sdkPartner are required when parsing; flags prefixed with is
 * map to keys without the prefix, e.g. isGuest is read from "guest".
 */
data class UserResponse(
    val id: String,
    val username: String,
    val sdkEntity: String,
    val sdkPartner: String,
    val isAccountNonExpired: Boolean,
    val isAccountNonLocked: Boolean,
    val createdAt: String?,
    val isCredentialsNonExpired: Boolean,
    val email: String?,
    val isEnabled: Boolean,
    val firstName: String?,
    val lastName: String?,
    val password: String?,
    val phone: String?,
    val roles: List<UserRole>?,
    val updatedAt: String?,
    val isGuest: Boolean
) {

    /**
     * Wire keys shared by jsonToEntity and entityToJson; changing one changes both the parsed and
     * the written format.
     */
    object FieldNames {
        const val ID = "id"
        const val USERNAME = "username"
        const val ACCOUNT_NON_EXPIRED = "accountNonExpired"
        const val ACCOUNT_NON_LOCKED = "accountNonLocked"
        const val CREATED_AT = "createdAt"
        const val CREDENTIALS_NON_EXPIRED = "credentialsNonExpired"
        const val EMAIL = "email"
        const val ENABLED = "enabled"
        const val FIRST_NAME = "firstName"
        const val LAST_NAME = "lastName"
        const val PASSWORD = "password"
        const val PHONE = "phone"
        const val ROLES = "roles"
        const val UPDATED_AT = "updatedAt"
        const val GUEST = "guest"
        const val SDK_ENTITY = "sdkEntity"
        const val SDK_PARTNER = "sdkPartner"
    }

    companion object {
        /**
         * Example: {"id":"7","username":"a"} lacks sdkEntity, so getString throws and the method
         * returns null after printing the trace.
         */
        fun jsonToEntity(json: JSONObject): UserResponse? {
            try {
                // Optional booleans use optBoolean, so a missing flag becomes false; roles come
                // from optJSONArray, which yields null when the key is absent or not an array.
                return UserResponse(
                    json.getString(FieldNames.ID),
                    json.getString(FieldNames.USERNAME),
                    json.getString(FieldNames.SDK_ENTITY),
                    json.getString(FieldNames.SDK_PARTNER),
                    json.optBoolean(FieldNames.ACCOUNT_NON_EXPIRED),
                    json.optBoolean(FieldNames.ACCOUNT_NON_LOCKED),
                    json.optStringRemoveStringNulls(FieldNames.CREATED_AT),
                    json.optBoolean(FieldNames.CREDENTIALS_NON_EXPIRED),
                    json.optStringRemoveStringNulls(FieldNames.EMAIL),
                    json.optBoolean(FieldNames.ENABLED),
                    json.optStringRemoveStringNulls(FieldNames.FIRST_NAME),
                    json.optStringRemoveStringNulls(FieldNames.LAST_NAME),
                    json.optStringRemoveStringNulls(FieldNames.PASSWORD),
                    json.optStringRemoveStringNulls(FieldNames.PHONE),
                    UserRole.jsonArrayToList(json.optJSONArray(FieldNames.ROLES)),
                    json.optStringRemoveStringNulls(FieldNames.UPDATED_AT),
                    json.optBoolean(FieldNames.GUEST)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }

    /**
     * Writes every property, including password, back under the same keys jsonToEntity reads.
     */
    fun entityToJson(): JSONObject? {
        try {
            val json = JSONObject()

            json.put(FieldNames.ID, id)
            json.put(FieldNames.USERNAME, username)
            json.put(FieldNames.ACCOUNT_NON_EXPIRED, isAccountNonExpired)
            json.put(FieldNames.ACCOUNT_NON_LOCKED, isAccountNonLocked)
            json.put(FieldNames.CREATED_AT, createdAt)
            json.put(FieldNames.CREDENTIALS_NON_EXPIRED, isCredentialsNonExpired)
            json.put(FieldNames.EMAIL, email)
            json.put(FieldNames.ENABLED, isEnabled)
            json.put(FieldNames.FIRST_NAME, firstName)
            json.put(FieldNames.LAST_NAME, lastName)
            json.put(FieldNames.PHONE, phone)
            json.put(FieldNames.PASSWORD, password)
            json.put(FieldNames.ROLES, UserRole.entityListToJsonArray(roles))
            json.put(FieldNames.SDK_ENTITY, sdkEntity)
            json.put(FieldNames.SDK_PARTNER, sdkPartner)
            json.put(FieldNames.UPDATED_AT, updatedAt)
            json.put(FieldNames.GUEST, isGuest)

            return json
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}

// Treats the literal string "null" as a missing value.
private fun JSONObject.optStringRemoveStringNulls(name: String): String? {
    val result = optString(name)
    // An explicit JSON null makes optString return the text "null", e.g. {"email":null} yields
    // "null" here and null from this function; a genuine string "null" is dropped the same way.
    return if ("null".equals(result)) null else result
}
