/*
 * Bundles everything a third-party payment flow needs from checkout and turns it into one JSON
 * string. toJson serializes each model with the shared entityToJson extension and stores each
 * result under its own key. The navigation event that started the flow is added last as its
 * source.
 */
package com.calretra.demo.content.product

import com.calretra.demo.content.checkout.model.OrderPrice
import com.calretra.demo.content.checkout.model.entityToJson
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.sdk.model.cart.CartDetails
import com.calretra.sdk.model.cart.CheckoutBundleV2
import com.calretra.sdk.model.shop.OrderSummary
import com.calretra.sdk.model.shop.PaymentOption
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.model.shop.SupportedDeliveryMethod
import com.calretra.sdk.model.shop.SupportedPaymentMethod
import org.json.JSONObject

data class StartThirdPartyPaymentProcessEvent(
    val paymentMethod: SupportedPaymentMethod,
    val orderSummary: OrderSummary,
    val cbv2: CheckoutBundleV2,
    val cardDetails: CartDetails?,
    val product: Product?,
    val shipping: SupportedDeliveryMethod?,
    val paymentOption: PaymentOption,
    val order: OrderPrice,
    val navigationEvent: CheckoutNavigationEvent
) {
    fun toJson(): String {
        val json = JSONObject()
        val paymentMethodJson = paymentMethod.entityToJson()
        json.put("paymentMethod", paymentMethodJson)
        val orderSummaryJson = orderSummary.entityToJson()
        json.put("orderSummary", orderSummaryJson)
        val cbv2Json = cbv2.entityToJson()
        json.put("cbv2", cbv2Json)
        // Cart details, product and shipping are nullable and give null here when absent;
        // org.json's put with a null value removes the key instead of writing null, so readers
        // must treat a missing key as absent.
        val cartDetailsJson = cardDetails?.entityToJson()
        json.put("cartDetails:", cartDetailsJson)
        val productJson = product?.entityToJson()
        json.put("product", productJson)
        val shippingJson = shipping?.entityToJson()
        json.put("shipping", shippingJson)
        val paymentOptionJson = paymentOption.entityToJson()
        json.put("paymentOption", paymentOptionJson)
        val orderPriceJson = order.entityToJson()
        json.put("orderPrice", orderPriceJson)
        // Stored as the text of the event's JSON rather than as a nested object, so a reader must
        // parse this value a second time.
        json.put("source", navigationEvent.toJson().toString())
        return json.toString()
    }
}
