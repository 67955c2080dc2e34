/*
 * An edit handler exposes the action it runs and cancel to stop it.
 */
package com.calretra.demo.views.extensions

interface EditingActionHandler<T> {
    val action: (T) -> Unit
    fun cancel()
}
