/*
 * Wraps an error list that may be null, not just empty.
 */
package com.calretra.rxp.client.data.model

data class ErrorWrapperJson(
    val errors: List<ApiErrorJson>? = null,
)
