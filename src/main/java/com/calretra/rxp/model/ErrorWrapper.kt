/*
 * Carries the optional "errors" JSON array as a list, defaulting to null.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json

data class ErrorWrapper(
@Json(name = "errors")
    val errors: List<ApiError>? = null
)
