/*
 * Callbacks that updatePaymentCard reports to: the updated card on success, or the CalretraError
 * on failure.
 */
package com.calretra.demo.content.paymentsmethod

import com.calretra.sdk.model.customer.PaymentCard
import com.calretra.sdk.model.network.CalretraError

interface UpdatePaymentCardInterface {
    fun onPaymentCardUpdateSuccess(customerWallet: PaymentCard)
    fun onPaymentCardUpdateFailure(error: CalretraError)
}
