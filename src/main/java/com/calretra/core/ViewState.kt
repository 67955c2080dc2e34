/*
 * View state as loading, result or error, where loading and error can keep old data.
 */
package com.calretra.core

sealed class ViewState<out C> {
    class Loading<T>(val oldData: T? = null): ViewState<T>()
    class Result<out T>(val data: T) : ViewState<T>()
    class Error<T>(val msg: String, val oldData: T? = null) : ViewState<T>()
}
