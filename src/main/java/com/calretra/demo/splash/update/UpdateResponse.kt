/*
 * Holds one update check result and converts it to and from a JSONObject. jsonToEntity reads each
 * key named in FieldNames and hands the nested store object to AppStoreDetails. entityToJson
 * writes the same keys back, so the two directions must change together. Each returns null, after
 * printing the stack trace, when an exception is thrown inside it.
 */
package com.calretra.demo.splash.update

import org.json.JSONObject

data class UpdateResponse(
    var version: String,
    var versionCode: Int?,
    var force: Boolean,
    var platform: String,
    var packageName: String,
    var manufacturerCode: String,
    var store: AppStoreDetails?
) {
    /**
     * Key names shared by the reader and the writer, so renaming one changes the JSON format for
     * both.
     */
    object FieldNames {
        val VERSION = "version"
        val VERSION_CODE = "version_code"
        val FORCE = "force"
        val PLATFORM = "platform"
        val PACKAGE_NAME = "package_name"
        val MANUFACTURER_CODE = "manufacturer_code"
        val STORE = "store"
    }

    companion object {
        fun jsonToEntity(json: JSONObject): UpdateResponse? {
            try {
                // The has() check keeps a missing key apart from zero: an absent key gives null,
                // while a present but non-numeric value gives optInt's 0.
                val versionCode = if (json.has(UpdateResponse.FieldNames.VERSION_CODE)) {
                    json.optInt(UpdateResponse.FieldNames.VERSION_CODE)
                } else null
                // Missing string keys read as empty strings. force is true only for the exact text
                // "1", so "true" or 1.0 read as false.
                return UpdateResponse(
                    json.optString(UpdateResponse.FieldNames.VERSION),
                    versionCode,
                    json.optString(UpdateResponse.FieldNames.FORCE) == "1",
                    json.optString(UpdateResponse.FieldNames.PLATFORM),
                    json.optString(UpdateResponse.FieldNames.PACKAGE_NAME),
                    json.optString(UpdateResponse.FieldNames.MANUFACTURER_CODE),
                    json.optJSONObject(UpdateResponse.FieldNames.STORE)?.let { AppStoreDetails.jsonToEntity(it) }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    fun entityToJson(): JSONObject? {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(UpdateResponse.FieldNames.VERSION, version)
            // A null versionCode removes the key, and jsonToEntity then reads it back as null.
            jsonObject.put(UpdateResponse.FieldNames.VERSION_CODE, versionCode)
            jsonObject.put(UpdateResponse.FieldNames.FORCE, if (force) "1" else "0")
            jsonObject.put(UpdateResponse.FieldNames.PLATFORM, platform)
            jsonObject.put(UpdateResponse.FieldNames.PACKAGE_NAME, packageName)
            jsonObject.put(UpdateResponse.FieldNames.MANUFACTURER_CODE, manufacturerCode)
            jsonObject.put(UpdateResponse.FieldNames.STORE, store!!.entityToJson())
            return jsonObject
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
