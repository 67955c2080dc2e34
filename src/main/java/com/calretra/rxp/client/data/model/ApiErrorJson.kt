/*
 * Describes one API error; only type and message lack defaults, so callers may omit the other
 * fields.
 */
package com.calretra.rxp.client.data.model

import com.calretra.rxp.model.ApiError

data class ApiErrorJson(
    val type: ApiError.Type,
    val message: String?,
    val attributeName: String? = null,
    val constraintType: ConstraintType? = null,
    val rejectedValue: String? = null,
    val constraintArguments: List<String> = emptyList(),
)
