/*
 * Models a client call's outcome as either Success carrying a value or one of four Error kinds.
 * Each Error exposes a message, the source exception and a retry flag. Unknown always reports an
 * empty message and no retry. API defaults to no retry, while Server and IO default to retry
 * unless the caller passes false.
 */
package com.calretra.rxp.client

import com.calretra.rxp.client.data.model.ErrorWrapperJson
import com.calretra.rxp.infrastructure.ServerException

sealed class APIResult<out T> {
    data class Success<out T>(val result: T) : APIResult<T>()
    sealed class Error<T> : APIResult<T>() {
        abstract val shouldRetry: Boolean
        abstract val sourceException: Exception

        abstract val message: String

        data class Unknown<T>(override val sourceException: Exception) : Error<T>() {
            override val message: String
                get() = ""
            override val shouldRetry: Boolean
                get() = false
        }

        data class API<T>(
            override val message: String,
            override val shouldRetry: Boolean = false,
            override val sourceException: Exception,
            val errorJson: ErrorWrapperJson? = null
        ) :
            Error<T>()

        /**
         * Unlike the other kinds, its source must be a ServerException, so it cannot wrap a plain
         * Exception.
         */
        data class Server<T>(
            override val message: String,
            override val shouldRetry: Boolean = true,
            override val sourceException: ServerException
        ) : Error<T>()

        data class IO<T>(
            override val message: String,
            override val shouldRetry: Boolean = true,
            override val sourceException: Exception
        ) : Error<T>()
    }
}
