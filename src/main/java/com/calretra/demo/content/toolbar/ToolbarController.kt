/*
 * Declares toolbar controls that implementers provide: showing or hiding the bell, cart and back
 * buttons, the icons as a group, and the toolbar itself.
 */
package com.calretra.demo.content.toolbar

import com.calretra.demo.utilities.ProcessingInterface

interface ToolbarController: ProcessingInterface {
    fun setToolbarBellButtonVisible(isVisible: Boolean)
    fun setToolbarCartButtonVisible(isVisible: Boolean)
    fun hideToolbarIcons()
    fun showToolbarIcons()
    fun setToolbarBackButtonVisible(isVisible:Boolean)
    fun adjustCartIcon()
    fun autoSetVisibilityOfActionBarIcons()
    fun hideToolbar()
    fun showToolbar()
}
