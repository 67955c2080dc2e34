/*
 * Receives the user actions on act block rows that SspActBlockAdapter forwards: date taps, option
 * picks, text changes and link clicks.
 */
package com.calretra.demo.content.sspact

import com.calretra.sdk.ssp.model.Link
import com.calretra.sdk.ssp.model.form.SelectionOption

interface SspActBlockEventListener {
    fun onDateBlockSelected(blockWrapper: BlockWrapper)
    fun onSelectBlockOptionSelected(blockWrapper: BlockWrapper, selectionOption: SelectionOption)
    fun onTextInputBlockChange(blockWrapper: BlockWrapper, text: String)
    fun onLinkClicked(link: Link)
}
