/*
 * Check-in request body identifying the app, its version, OS and API key, plus how push messages
 * reach the device. pushToken is the only optional field, and pushTokenType says what kind it is,
 * with NONE among the choices.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json

data class CheckinRequest(

    @Json(name = "applicationId") val applicationId: kotlin.String,

    @Json(name = "version") val version: kotlin.String,

    @Json(name = "os") val os: Os,

    @Json(name = "pushTokenType") val pushTokenType: PushTokenType,

    @Json(name = "apiKey") val apiKey: kotlin.String,

    @Json(name = "pushToken") val pushToken: kotlin.String? = null
) {

    /**
     * Values: ANDROID,IOS
     */
    enum class Os(val value: kotlin.String) {

        @Json(name = "ANDROID")
        ANDROID("ANDROID"),

        @Json(name = "IOS")
        IOS("IOS");

    }
    /**
     * Values: NONE,FCM,APN_DEBUG,APN_RELEASE
     */
    enum class PushTokenType(val value: kotlin.String) {

        @Json(name = "NONE")
        NONE("NONE"),

        @Json(name = "FCM")
        FCM("FCM"),

        /**
         * Debug and release APN tokens are kept apart because Apple issues them from separate push
         * environments.
         */
        @Json(name = "APN_DEBUG")
        APN_DEBUG("APN_DEBUG"),

        @Json(name = "APN_RELEASE")
        APN_RELEASE("APN_RELEASE");

    }

}
