/*
 * Models the three sources an order screen can be built from: a past order, a cart checkout or a
 * single-product checkout. The cart and product variants also implement ProcessingVariant, so they
 * share the bundle, payment, shipping, pan4 and price fields. getMerchantId reads the merchant id
 * from whichever source holds it.
 */
package com.calretra.demo.content.checkout

import com.calretra.demo.content.checkout.model.OrderPrice
import com.calretra.sdk.model.cart.CartDetails
import com.calretra.sdk.model.cart.CheckoutBundleV2
import com.calretra.sdk.model.history.OrderDetails
import com.calretra.sdk.model.shop.PaymentOption
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.model.shop.SupportedDeliveryMethod

sealed class OrderVariant {

    /**
     * Carries only the past order's details, so it does not implement ProcessingVariant.
     */
    data class HistoryVariant(
        val orderDetails: OrderDetails
    ): OrderVariant()

    data class CartVariant(
        val cartDetails: CartDetails,
        override val checkoutBundleV2: CheckoutBundleV2,
        override val paymentOption: PaymentOption,
        override val shipping: SupportedDeliveryMethod?,
        override val pan4: String?,
        override val orderPrice: OrderPrice,
    ) : OrderVariant(), ProcessingVariant

    data class ProductVariant(
        val product: Product,
        override val checkoutBundleV2: CheckoutBundleV2,
        override val paymentOption: PaymentOption,
        override val shipping: SupportedDeliveryMethod?,
        override val pan4: String?,
        override val orderPrice: OrderPrice
    ) : OrderVariant(), ProcessingVariant

    fun getMerchantId(): String {
        // The when is exhaustive over the sealed subclasses, so a new subclass will not compile
        // here until it gets a branch.
        return when (this) {
            is HistoryVariant -> this.orderDetails.merchantId
            is CartVariant -> this.checkoutBundleV2.merchantId
            is ProductVariant -> this.checkoutBundleV2.merchantId
        }
    }

}
