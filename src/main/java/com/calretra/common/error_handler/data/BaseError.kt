/*
 * Base for queued errors: each gets a random UUID id and a mutable state starting at CREATED, and
 * its display and retry callbacks default to no-ops.
 */
package com.calretra.common.error_handler.data

import com.calretra.common.error_handler.domain.ErrorState
import java.util.UUID

abstract class BaseError(
    val id: String = UUID.randomUUID().toString(),
    var state: ErrorState = ErrorState.CREATED,
    open val typeID: String,
    open val msg: String,
    open val originalError: Any,
    open val displayCallback: (BaseError) -> Unit = { _ -> },
    open val retryAction: () -> Unit = {},
) {

    // Passes this error to its display callback.
    fun process() = displayCallback(this)

    override fun toString(): String {
        return "BaseError( id = ${id} , typeID = ${typeID}, originalError = ${originalError} )"
    }

}
