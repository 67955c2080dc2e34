/*
 * An API call outcome: data, or an error with optional prior data.
 */
package com.calretra.core

sealed class ApiCallState<out T> {

    class Result<T>(val data: T) : ApiCallState<T>()

    class Error<T>(val msg: String, val oldData: T? = null) : ApiCallState<T>()
}
