/*
 * Immutable event holding one payment card, compared by value as a data class.
 */
package com.calretra.demo.content.product

import com.calretra.sdk.model.customer.PaymentCard

data class ShowAddPaymentCardEvent(val paymentCard: PaymentCard)
