/*
 * Shows an indefinite Snackbar with one action and forwards its shown, action and dismissed events
 * to a SnackbarUtilsCallback. The Snackbar is shown before it is returned, so callers get a
 * visible instance that they can dismiss themselves.
 */
package com.calretra.demo.utilities

import android.view.View
import com.google.android.material.snackbar.Snackbar

object SnackbarUtils {

    @JvmStatic
    fun showSnackbarCustom(
        view: View,
        msg: String,
        actionName: String,
        anchorView: View?,
        callback: SnackbarUtilsCallback
    ): Snackbar {
        // LENGTH_INDEFINITE keeps it up until it is dismissed. Tapping the action calls
        // onActionSuccess, and the dismissal that follows calls onDismiss.
        return Snackbar.make(view, msg, Snackbar.LENGTH_INDEFINITE)
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    super.onDismissed(transientBottomBar, event)
                    callback.onDismiss()
                }

                override fun onShown(sb: Snackbar?) {
                    super.onShown(sb)
                    callback.onShown()
                }
            })
            .setAnchorView(anchorView)
            .setAction(actionName) {
                callback.onActionSuccess()
            }.also {
                it.show()
            }
    }

}
