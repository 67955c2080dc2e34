/*
 * Callback contract that reports whether a payment card deletion succeeded or failed with an
 * error.
 */
package com.calretra.demo.content.paymentsmethod

import com.calretra.sdk.model.network.CalretraError

interface DeletePaymentCardInterface {
    fun onPaymentCardDeleteSuccess()
    fun onPaymentCardDeleteFailure(calretraError: CalretraError)
}
