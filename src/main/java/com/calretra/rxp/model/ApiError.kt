/*
 * JSON error body with an optional message and an optional type drawn from three fixed codes; both
 * fields default to null.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json

data class ApiError(

    @Json(name = "message") val message: kotlin.String? = null,

    @Json(name = "type") val type: Type? = null
) {

    /**
     * Values: ERROR_FIELD_VALIDATION,ERROR_HEADER_VALIDATION,FAIL_SERVICE_CALL
     */
    enum class Type(val value: kotlin.String) {

        @Json(name = "ERROR_FIELD_VALIDATION")
        ERROR_FIELD_VALIDATION("ERROR_FIELD_VALIDATION"),

        @Json(name = "ERROR_HEADER_VALIDATION")
        ERROR_HEADER_VALIDATION("ERROR_HEADER_VALIDATION"),

        @Json(name = "FAIL_SERVICE_CALL")
        FAIL_SERVICE_CALL("FAIL_SERVICE_CALL");

    }

}
