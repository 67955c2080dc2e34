package com.calretra.rxp.client

import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.network.CalretraError.CalretraErrorType

/**
 * Maps each CalretraErrorType to an error kind. A null message falls back to the mapper's text, and
 * a null ioException is replaced by a new Exception with that text. The when is exhaustive, so a
 * new enum value will not compile until it is mapped here.
 */
fun <T>CalretraError.toAPIResultError(): APIResult.Error<T> {
    return when(errorType) {
        CalretraErrorType.BAD_TOKEN ->
            APIResult.Error.API(
                message = message ?: toNormalMessage(),
                sourceException = ioException ?: Exception(toNormalMessage())
            )
        CalretraErrorType.BAD_REQUEST ->
            APIResult.Error.API(
                message = message ?: toNormalMessage(),
                sourceException = ioException ?: Exception(toNormalMessage())
            )
        CalretraErrorType.NOT_CALRETRA_ASSET ->
            APIResult.Error.API(
                message = message ?: toNormalMessage(),
                sourceException = ioException ?: Exception(toNormalMessage())
            )

        CalretraErrorType.SERVICE_ERROR ->
            APIResult.Error.API(
                message = message ?: toNormalMessage(),
                sourceException = ioException ?: Exception(toNormalMessage())
            )

        CalretraErrorType.IO_EXCEPTION ->
            APIResult.Error.IO(
                message = message ?: toNormalMessage(),
                sourceException = ioException ?: Exception(toNormalMessage())
            )

        // CUSTOM and UNKNOWN both become Unknown, so any message is dropped. No CalretraError type
        // ever maps to Server.
        CalretraErrorType.CUSTOM ->
            APIResult.Error.Unknown(sourceException = ioException ?: Exception(toNormalMessage()))

        CalretraErrorType.UNKNOWN ->
            APIResult.Error.Unknown(sourceException = ioException ?: Exception(toNormalMessage()))

        CalretraErrorType.NOT_FOUND ->
            APIResult.Error.API(
                message = message ?: toNormalMessage(),
                sourceException = ioException ?: Exception(toNormalMessage())
            )

    }
}

/**
 * Error<T> is invariant, so an error cannot be reused as another result type. This builds the same
 * kind with the same fields under the new type parameter, passing sourceException through as the
 * same reference.
 */
fun <T1, T2>APIResult.Error<T1>.toApiResultError(): APIResult.Error<T2> {
    return when(this) {
        is APIResult.Error.API -> {
            APIResult.Error.API(
                message = message,
                shouldRetry = shouldRetry,
                sourceException = sourceException,
                errorJson = errorJson
            )
        }
        is APIResult.Error.IO -> {
            APIResult.Error.IO(
                message = message,
                shouldRetry = shouldRetry,
                sourceException = sourceException,
            )
        }
        is APIResult.Error.Server -> {
            APIResult.Error.Server(
                message = message,
                shouldRetry = shouldRetry,
                sourceException = sourceException
            )
        }
        is APIResult.Error.Unknown -> {
            APIResult.Error.Unknown(
                sourceException = sourceException,
            )
        }
    }
}

/**
 * Reads the provider's mapper on each call, so it uses whichever mapper is set at that moment.
 */
private fun CalretraError.toNormalMessage() =
    CalretraErrorMessageMapperProvider.calretraErrorMessageMapper.toNormalMessage(this)
