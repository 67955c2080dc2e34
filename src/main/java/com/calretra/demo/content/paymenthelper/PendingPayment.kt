/*
 * Pairs an awaited order's id with the payment method paying it.
 */
package com.calretra.demo.content.paymenthelper

import com.calretra.demo.utilities.CalretraPaymentMethod

data class PendingPayment(
    val calretraPaymentMethod: CalretraPaymentMethod,
    val orderId: String
)
