/*
 * Callback contract that reports either the created payment card or the error that ended card
 * creation.
 */
package com.calretra.demo.content.paymentsmethod

import com.calretra.sdk.model.customer.PaymentCard
import com.calretra.sdk.model.network.CalretraError

interface CreatePaymentCardInterface {
    fun onPaymentCardCreateSuccess(paymentCard: PaymentCard)
    fun onPaymentCardCreateFailure(calretraError: CalretraError)
}
