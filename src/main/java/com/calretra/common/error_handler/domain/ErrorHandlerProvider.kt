package com.calretra.common.error_handler.domain

import com.calretra.common.error_handler.ErrorHandler

/**
 * Holds initialization time reference to [ErrorHandler]
 */
object ErrorHandlerProvider {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var handler : ErrorHandler
}
