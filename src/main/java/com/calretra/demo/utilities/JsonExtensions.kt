/*
 * Lenient JSONObject readers for optional keys. The key is first found by exact match, and a
 * missing key or any exception yields an empty string or false, with exceptions logged.
 */
package com.calretra.demo.utilities

import com.calretra.sdk.logger.RezLog
import org.json.JSONObject

/**
 * Linear scan of all keys that returns null when the key is absent, so the strict getters are
 * never called for a missing key.
 */
private fun JSONObject.findKeyOrNull(key: String) =
    keys().asSequence().toList().find { it?.contentEquals(key) ?: false }

internal fun JSONObject.getStringOrEmpty(key: String) : String {
    return try {
        val mKey = findKeyOrNull(key)
        mKey?.let { getString(it) } ?: ""

    } catch (e: Exception) {
        RezLog.e("DeepLinkingUtils" , e)
        ""
    }
}

internal fun JSONObject.getBooleanOrFalse(key: String) : Boolean {
    return try {
        val mKey = findKeyOrNull(key)
        // A value that getBoolean cannot coerce throws, which the catch below turns into false.
        mKey?.let { getBoolean(it) } ?: false

    } catch (e: Exception) {
        RezLog.e("DeepLinkingUtils" , e)
        false
    }
}
