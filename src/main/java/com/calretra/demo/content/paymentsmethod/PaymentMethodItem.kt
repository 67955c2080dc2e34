/*
 * Models the rows of the payment methods list as one add-card entry plus one data entry per card.
 * Both kinds compare their contents by equality, so only changed data-class fields count as
 * changed content.
 */
package com.calretra.demo.content.paymentsmethod

sealed class PaymentMethodItem {
    abstract fun areContentsTheSame(paymentMethodItem: PaymentMethodItem): Boolean

    abstract val id: String

    object AddPaymentCardItem : PaymentMethodItem() {
        override fun areContentsTheSame(paymentMethodItem: PaymentMethodItem): Boolean = this == paymentMethodItem

        override val id: String
            get() = ""
    }

    data class PaymentMethodCardItem(
        override val id: String,
        val cardName: String,
        val cardNumber: String,
        val cardExpiresOn: String,
        val cardBrand: String
    ) : PaymentMethodItem() {
        override fun areContentsTheSame(paymentMethodItem: PaymentMethodItem): Boolean = this == paymentMethodItem
    }
}
