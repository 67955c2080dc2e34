/*
 * Lists the checkout fields that OrderVariant's cart and product variants both supply, so code can
 * read them without knowing which variant it holds.
 */
package com.calretra.demo.content.checkout

import com.calretra.demo.content.checkout.model.OrderPrice
import com.calretra.sdk.model.cart.CheckoutBundleV2
import com.calretra.sdk.model.shop.PaymentOption
import com.calretra.sdk.model.shop.SupportedDeliveryMethod

interface ProcessingVariant {
    val checkoutBundleV2: CheckoutBundleV2
    val paymentOption: PaymentOption
    val shipping: SupportedDeliveryMethod?
    val pan4: String?
    val orderPrice: OrderPrice
}
