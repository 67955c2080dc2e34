/*
 * Turns checkout errors and messages into ConfirmationDialogs or ErrorUtils failure output.
 * showError picks a handler from the error's errorMessage and sends unlisted kinds straight to
 * ErrorUtils.printFailure. isShown blocks new dialogs while one is open, and each dialog's
 * callback clears it. lastMessageShown suppresses a repeat of the same text until resetErrors
 * clears it.
 */
package com.calretra.demo.content.product

import android.app.Activity
import com.calretra.base.R
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.content.dialog.ConfirmationDialog
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.demo.utilities.Pattern
import com.calretra.demo.utilities.Utils
import com.calretra.demo.utilities.toRegex
import com.calretra.sdk.model.network.CalretraError

class CheckoutResponseHelper {
    /**
     * Set to true when a dialog opens and back to false in that dialog's callback; toast paths
     * never set it.
     */
    private var isShown: Boolean = false
    /**
     * Text of the last dialog or toast; the out-of-stock, doesn't-exist, too-large-quantity and
     * showMessage paths skip text that equals it.
     */
    private var lastMessageShown: String? = null

    fun resetErrors() {
        lastMessageShown = null
    }

    fun showError(
        activity: Activity,
        calretraError: CalretraError?
    ) {
        // Does nothing when the error is null or when this helper's dialog is still open.
        if (calretraError != null && !isShown) {
            when (calretraError.errorMessage) {
                CalretraError.CalretraErrorMessage.OUT_OF_STOCK -> {
                    showOutOfStockDialog(activity, calretraError)
                }

                CalretraError.CalretraErrorMessage.PRODUCT_DOESNT_EXIST -> {
                    showDoesntExistDialog(activity, calretraError)
                }

                CalretraError.CalretraErrorMessage.TOO_LARGE_QUANTITY -> {
                    showToLargeQuantityToast(activity, calretraError)
                }

                CalretraError.CalretraErrorMessage.CART_NOT_FOUND -> {
                    showCartNotFoundToast(activity)
                }

                CalretraError.CalretraErrorMessage.ENTITY_DOESNT_EXIST -> {
                    showEntityDoesNotExist(activity, calretraError)
                }

                else -> {
                    ErrorUtils.printFailure(calretraError)
                }
            }
        }
    }

    private fun showEntityDoesNotExist(
        activity: Activity,
        calretraError: CalretraError
    ) {
        // A null reason or code shares the generic text with UNKNOWN.
        val message = when(calretraError.reason?.code) {
            CalretraError.ReasonCode.RCE_CUSTOMER_NOT_FOUND -> {
                activity.getString(R.string.entity_does_not_exist_rce_customer_not_found)
            }
            CalretraError.ReasonCode.RCE_ORDER_NOT_FOUND -> {
                activity.getString(R.string.entity_does_not_exist_rce_order_not_found)
            }
            CalretraError.ReasonCode.RCE_PRODUCT_NOT_FOUND -> {
                activity.getString(R.string.entity_does_not_exist_rce_product_not_found)
            }
            CalretraError.ReasonCode.RCE_QUOTE_NOT_FOUND -> {
                activity.getString(R.string.entity_does_not_exist_rce_quote_not_found)
            }
            CalretraError.ReasonCode.RCE_COUNTRY_NOT_SUPPORTED -> {
                activity.getString(R.string.entity_does_not_exist_rce_country_not_supported)
            }
            CalretraError.ReasonCode.UNKNOWN, null -> {
                activity.getString(R.string.entity_does_not_exist_unknown)
            }
        }
        // This path checks isShown but not lastMessageShown, and it does not record the message,
        // so the same text can appear again after dismissal.
        if (!isShown) {
            isShown = true
            ConfirmationDialog(
                activity,
                null,
                message) { isShown = false }.show()
        }
    }

    fun showMessage(activity: Activity, message: String) {
        // Shows a dialog only when no dialog is open and the text differs from the previous one.
        if (!isShown && message != lastMessageShown) {
            isShown = true
            lastMessageShown = message
            ConfirmationDialog(
                activity,
                null,
                message,
                {
                    isShown = false
                }
            ).show()
        }
    }

    private fun showOutOfStockDialog(
        activity: Activity,
        calretraErrorResponse: CalretraError
    ) {
        // Passes the error message to Utils.substringBetween with a double quote as both
        // delimiters; the result fills out_of_stock_error's format placeholder.
        val productId = Utils.substringBetween(
            calretraErrorResponse.message,
            "\"",
            "\""
        )
        val message = activity.getString(R.string.out_of_stock_error)
            .format(productId)
        if (message != null && !message.equals(lastMessageShown)) {
            isShown = true
            lastMessageShown = message
            ConfirmationDialog(
                activity,
                if (RemoteConfigHelper.`is`("show_out_of_stock_dialog_title")) {
                    activity.getString(R.string.out_of_stock)
                } else {
                    null
                },
                message,
                {
                    isShown = false
                }
            ).show()
        }
    }

    private fun showDoesntExistDialog(
        activity: Activity,
        calretraErrorResponse: CalretraError
    ) {
        val message = activity.getString(R.string.cart_product_not_available)
        if (message != lastMessageShown) {
            isShown = true
            lastMessageShown = message
            ConfirmationDialog(
                activity,
                null,
                message,
                {
                    isShown = false
                }
            ).show()
        }
    }

    private fun showToLargeQuantityToast(
        activity: Activity,
        calretraErrorResponse: CalretraError
    ) {
        val tooManyMessage = activity.getString(R.string.too_large_quantity)
        // toString turns a null message into "null", so the quantity then depends only on whether
        // that text matches Pattern.NUMBERS.
        val quantity: Int =
            extractMaxQuantityFromError(
                calretraErrorResponse.message.toString()
            )
        val toastMessage = tooManyMessage.format(quantity)
        // Records the text but not isShown, so this output never blocks a later dialog.
        if (toastMessage != lastMessageShown) {
            lastMessageShown = toastMessage
            ErrorUtils.printFailure(toastMessage)
        }
    }

    /**
     * Has no duplicate check, so it prints on every CART_NOT_FOUND error.
     */
    private fun showCartNotFoundToast(activity: Activity) {
        val message = activity.getString(R.string.cart_not_found)
        ErrorUtils.printFailure(message)
    }

    companion object {
        /**
         * Returns the first Pattern.NUMBERS match parsed as an Int. No match, or a match
         * toIntOrNull rejects (for example one beyond Int range), gives 0.
         */
        fun extractMaxQuantityFromError(error: String): Int {
            val regex = Pattern.NUMBERS.toRegex()
            return regex.find(error)?.value?.toIntOrNull() ?: 0
        }
    }
}
