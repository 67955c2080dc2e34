/*
 * Declares onLoadingChanged, a callback receiving the new Boolean loading value.
 */
package com.calretra.demo.content.login

interface LoginFragmentLoadingObserver {
    fun onLoadingChanged(value: Boolean)
}
