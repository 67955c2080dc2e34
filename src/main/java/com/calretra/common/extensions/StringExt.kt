package com.calretra.common.extensions

import com.calretra.demo.utilities.StringHelper

import org.json.JSONObject

/**
 * Returns empty string if string is null
 */
fun String?.emptyStringIfNull(): String = StringHelper.emptyStringIfNull(this)

/**
 * Returns true if string is "1" or parses as boolean true
 */
fun String.fromIntToBoolean(): Boolean = this == "1" || java.lang.Boolean.parseBoolean(this)

/**
 * Converts a valid JSON as String, to [JSONObject], for example : "{"key":"value"}" -> JSONObject
 */
fun String?.toJsonOrNull(): JSONObject? =
    if (!this.isNullOrEmpty()) {
        // Malformed text throws JSONException; only null or "" returns null.
        JSONObject(this)
    } else {
        null
    }
