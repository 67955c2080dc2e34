/*
 * Builds and shows AlertDialog instances on a given Activity, and does nothing when the Activity
 * is null. Each function shows the dialog first and only then recolours its buttons with
 * colorPrimary. AlertDialog.getButton returns null until the dialog has been created by show(), so
 * this order is required.
 */
package com.calretra.demo.utilities

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import androidx.core.content.ContextCompat
import com.calretra.base.R

object DialogUtils {

    @JvmStatic
    fun showConfirmationDialog(
        activity: Activity?, message: String,
        positiveCallback: DialogInterface.OnClickListener?,
        negativeCallback: DialogInterface.OnClickListener?
    ) {
                // A null activity skips everything, so no dialog appears and the callbacks never
                // run.
                activity?.let {
                    val dialog: AlertDialog = AlertDialog.Builder(it)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm, positiveCallback)
                        .setNegativeButton(R.string.cancel, negativeCallback)
                        .create()
                    // Must come before getButton, which has no buttons to return until the dialog
                    // is shown.
                    dialog.show()
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(
                            ContextCompat.getColor(
                                dialog.context,
                                R.color.colorPrimary
                            )
                        )
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(
                            ContextCompat.getColor(
                                dialog.context,
                                R.color.colorPrimary
                            )
                        )
                }

    }

    @JvmStatic
    fun showWarningPopup(activity: Activity?, message: String): AlertDialog? {
        var dialog: AlertDialog? = null
        activity?.let {
            // The single positive button just cancels the dialog.
            dialog = AlertDialog.Builder(it)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes) { dialog, _ -> dialog.cancel() }.create()
            dialog?.show()
            dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                ?.setTextColor(
                    ContextCompat.getColor(
                        dialog?.context!!,
                        R.color.colorPrimary
                    )
                )
        }

        // Returns null when activity is null, otherwise the shown dialog so the caller can dismiss
        // it later.
        return dialog
    }

    /**
     * Extension on a nullable Activity. The title and the negative button are added only when
     * their ids are non-null, while the positive button defaults to android.R.string.ok.
     */
    @JvmStatic
    fun Activity?.showCustomConfirmationDialog(
        title: Int?, message: Int,
        positiveButtonText: Int = android.R.string.ok, negativeButtonText: Int? = null,
        positiveCallback: DialogInterface.OnClickListener?, negativeCallback: DialogInterface.OnClickListener? = null
    ) {
        this?.let {
            val dialogBuilder = AlertDialog.Builder(it)
                .setPositiveButton(positiveButtonText, positiveCallback)
                .setMessage(message)

            if (negativeButtonText != null) {
                dialogBuilder.setNegativeButton(negativeButtonText, negativeCallback)
            }

            if (title != null) {
                dialogBuilder.setTitle(title)
            }

            val dialog: AlertDialog = dialogBuilder.create()
            dialog.show()

            // Resolves the color from the dialog's own context, so its theme applies.
            val dynamicColor = ContextCompat.getColor(dialog.context, R.color.colorPrimary)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(dynamicColor)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(dynamicColor)
        }
    }
}
