/*
 * Describes which app store to send the user to for an update, and converts that description to
 * and from a flat JSON object. Each of the four fields maps to one key in FieldNames.
 */
package com.calretra.demo.splash.update

import org.json.JSONObject

data class AppStoreDetails(
    var appStore: String,
    var appStorePackageName: String,
    var appStoreUrl: String,
    var appPackageName: String
) {

    /**
     * These key names must match the update server's JSON, since jsonToEntity reads them and
     * entityToJson writes them.
     */
    object FieldNames {
        val APP_STORE = "app_store"
        val APP_STORE_PACKAGE_NAME = "app_store_package_name"
        val APP_STORE_URL = "app_store_url"
        val APP_PACKAGE_NAME = "app_package_name"
    }

    /**
     * Returns null instead of throwing if any put fails.
     */
    fun entityToJson(): JSONObject? {
        return try {
            JSONObject().apply {
                put(FieldNames.APP_STORE, appStore)
                put(FieldNames.APP_STORE_PACKAGE_NAME, appStorePackageName)
                put(FieldNames.APP_STORE_URL, appStoreUrl)
                put(FieldNames.APP_PACKAGE_NAME, appPackageName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        /**
         * optString never fails on a missing key; it yields an empty string, and a JSON null comes
         * back as the text "null", which callers must treat as absent.
         */
        fun jsonToEntity(json: JSONObject): AppStoreDetails? {
            return try {
                val store = json.optString(FieldNames.APP_STORE)
                val pckgName = json.optString(FieldNames.APP_STORE_PACKAGE_NAME)
                val url = json.optString(FieldNames.APP_STORE_URL)
                val appPkgName = json.optString(FieldNames.APP_PACKAGE_NAME)

                return AppStoreDetails(store, pckgName, url, appPkgName)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

}
