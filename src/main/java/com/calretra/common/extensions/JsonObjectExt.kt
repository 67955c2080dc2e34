package com.calretra.common.extensions

import org.json.JSONObject

/**
 * Like [JSONObject.optString] but returns `null` for a JSON `null` value.
 *
 * If `key` is missing or mapped to [JSONObject.NULL], returns `null`.
 * Otherwise, returns a string derived as if by [JSONObject.optString].
 */
fun JSONObject.optStringOrNull(key: String, fallback: String? = null): String? {
    return when {
        // isNull is true for both a missing key and JSON null.
        isNull(key) -> null
        else -> optString(key, fallback)
    }
}
