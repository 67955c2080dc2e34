/*
 * Receives the action-tap, shown and dismissed events from SnackbarUtils.showSnackbarCustom.
 */
package com.calretra.demo.utilities

interface SnackbarUtilsCallback {
    fun onActionSuccess()
    fun onShown()
    fun onDismiss()
}
