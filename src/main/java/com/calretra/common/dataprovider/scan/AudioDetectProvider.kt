/*
 * Contract for the two background-listening flags and for registering listeners that hear when the
 * flag changes.
 */
package com.calretra.common.dataprovider.scan

interface AudioDetectProvider {

    var isBackgroundListeningEnabled: Boolean

    var isBackgroundListeningTurnedOn: Boolean

    fun addBackgroundListeningObserver(backgroundListeningObserver: BackgroundListeningObserver): Boolean

    fun removeBackgroundListeningObserver(backgroundListeningObserver: BackgroundListeningObserver): Boolean

}
