package com.calretra.common.error_handler.presentation

import android.view.View
import com.calretra.common.error_handler.ErrorHandler
import com.calretra.common.error_handler.data.BaseError
import com.google.android.material.snackbar.Snackbar

object SnackbarError {
    /**
     * The action retries the error through the handler; any other dismissal marks it dismissed,
     * so the handler moves on to the next queued error either way.
     */
    fun createSnackbarError(
        handler: ErrorHandler,
        error: BaseError,
        view: View,
        actionText: String,
        text: String,
        duration: Int
    ): Snackbar =
        Snackbar.make(view, text, duration)
            .setAction(actionText) { handler.callRetryActionToCurrentError(error.id) }
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    if (event != DISMISS_EVENT_ACTION) {
                        handler.setDismissedActionToCurrentError(error.id)
                    }
                }
            })
}
