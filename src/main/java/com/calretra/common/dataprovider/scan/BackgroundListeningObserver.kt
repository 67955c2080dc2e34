/*
 * Callback given the new turned-on value of background listening.
 */
package com.calretra.common.dataprovider.scan

interface BackgroundListeningObserver {
    fun onBackgroundListeningChanged(isBackgroundListeningEnabled: Boolean)
}
