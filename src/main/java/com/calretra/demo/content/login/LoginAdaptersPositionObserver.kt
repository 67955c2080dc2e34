/*
 * Receives the integer index that LoginNavigatorImpl forwards from setAdaptersPosition.
 */
package com.calretra.demo.content.login

interface LoginAdaptersPositionObserver {
    fun onAdaptersPositionChanged(index: Int)
}
