/*
 * Turns an InTheAreaItem into a map pin and passes UI events to the map fragment through three
 * event holders, each exposed by a getter the fragment observes.
 */
package com.calretra.demo.content.inthearea.map

import androidx.lifecycle.ViewModel
import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.common.view.Pin
import com.calretra.demo.content.inthearea.InTheAreaItem

class InTheAreaMapViewModel : ViewModel() {
    private val onDisplayMapWithEngagement = SingleLiveEvent<Pin>()
    private val onCloseMapClicked = SingleLiveEvent<Any>()
    private val onShowExternalMapClicked = SingleLiveEvent<Any>()

    fun onDisplayMapWithEngagementMarker(): SingleLiveEvent<Pin> = onDisplayMapWithEngagement

    fun onCloseMapClicked(): SingleLiveEvent<Any> = onCloseMapClicked

    fun onShowExternalMapClicked(): SingleLiveEvent<Any> = onShowExternalMapClicked

    /**
     * The posted value carries no data; observers react to its arrival, and the close handler only
     * checks that it is non-null.
     */
    fun showExternalMapClicked() { onShowExternalMapClicked.value = SingleLiveEvent<Any>() }

    fun closeButtonClicked() { onCloseMapClicked.value = SingleLiveEvent<Any>() }

    /**
     * The fragment creates its map only on this emission, so the map stays absent until setup
     * runs.
     */
    fun setup(inTheAreaItem: InTheAreaItem) {
        val pin = Pin(
            location = inTheAreaItem.locationWrapper,
            title = inTheAreaItem.title
        )
        onDisplayMapWithEngagement.value = pin
    }
}
