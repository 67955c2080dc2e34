/*
 * Single-method callback taking a CalretraError, usable as a lambda.
 */
package com.calretra.demo.content.helper

import com.calretra.sdk.model.network.CalretraError

fun interface ErrorCallback {

    fun onError(error: CalretraError)
}
