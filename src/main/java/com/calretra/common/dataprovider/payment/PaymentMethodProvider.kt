/*
 * Contract for persisting payment choices: the default method and card, per-card CVVs, and a
 * pending payment.
 */
package com.calretra.common.dataprovider.payment

import com.calretra.demo.content.paymenthelper.PendingPayment
import com.calretra.demo.content.product.PaymentMethod
import com.calretra.demo.utilities.CalretraPaymentMethod
import com.calretra.sdk.model.customer.PaymentCard

interface PaymentMethodProvider {
    fun setDefaultCalretraPaymentMethod(calretraPaymentMethod: CalretraPaymentMethod)

    fun getDefaultCalretraPaymentMethod(): CalretraPaymentMethod

    fun setDefaultPaymentCardId(paymentCardId: String)

    fun getDefaultPaymentCardId(): String?

    fun setCvv(paymentCardId: String, cvv: String?)

    fun getCvv(paymentCardId: String): String?

    fun removePaymentCard(paymentCardId: String)

    /**
     * Decides whether a CVV must still be collected for this card before paying with the given
     * method.
     */
    fun isCvvMissing(card: PaymentCard, paymentMethod: PaymentMethod, isPayWithCardEnabled: Boolean): Boolean

    fun setPendingPayment(pendingPayment: PendingPayment?)

    fun getPendingPayment(): PendingPayment?
}
