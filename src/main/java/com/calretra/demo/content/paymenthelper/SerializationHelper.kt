/*
 * Converts an OrderVariant to a JSONObject and back. toJson writes one key naming the variant. It
 * then adds the bundle, payment option, shipping, pan4 and price when the variant is a
 * ProcessingVariant. toOrderVariant picks the variant by key: orderDetails gives a history
 * variant, product gives a product variant, and otherwise cart details are required.
 */
package com.calretra.demo.content.paymenthelper

import com.calretra.demo.content.checkout.OrderVariant
import com.calretra.demo.content.checkout.ProcessingVariant
import com.calretra.demo.content.checkout.model.entityToJson
import com.calretra.demo.content.checkout.model.toOrderPrice
import com.calretra.sdk.model.cart.CartDetails
import com.calretra.sdk.model.cart.CheckoutBundleV2
import com.calretra.sdk.model.history.OrderDetails
import com.calretra.sdk.model.shop.PaymentOption
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.model.shop.SupportedDeliveryMethod

import org.json.JSONObject

private const val JSON_ORDER_DETAILS = "orderDetails"
private const val JSON_PRODUCT = "product"
private const val JSON_CBV2 = "cbv2"
private const val JSON_PAYMENT_OPTION = "paymentOption"
private const val JSON_SHIPPING = "shipping"
private const val JSON_PAN4 = "pan4"
private const val JSON_ORDER_PRICE = "orderPrice"
private const val JSON_CART_DETAILS = "cartDetails"

fun OrderVariant.toJson(): JSONObject {
    val orderDetailsObj = when (this) {
        is OrderVariant.HistoryVariant -> JSONObject().apply {
            put(JSON_ORDER_DETAILS, orderDetails.entityToJson())
        }

        is OrderVariant.CartVariant -> JSONObject().apply {
            put(JSON_CART_DETAILS, cartDetails.entityToJson())
        }

        is OrderVariant.ProductVariant -> JSONObject().apply {
            put(JSON_PRODUCT, product.entityToJson())
        }
    }

    (this as? ProcessingVariant)?.let {
        orderDetailsObj.put(JSON_CBV2, it.checkoutBundleV2.entityToJson())
        orderDetailsObj.put(JSON_PAYMENT_OPTION, it.paymentOption.entityToJson())
        // org.json's put with a null value removes the key, so a null shipping is omitted and
        // reads back as null through optJSONObject.
        orderDetailsObj.put(JSON_SHIPPING, it.shipping?.entityToJson())
        orderDetailsObj.put(JSON_PAN4, it.pan4)
        orderDetailsObj.put(JSON_ORDER_PRICE, it.orderPrice.entityToJson())
    }

    return orderDetailsObj
}

fun JSONObject.toOrderVariant(): OrderVariant {
    // Checked first, so orderDetails wins over any other keys; the !! throws if OrderDetails
    // parsing yields null.
    optJSONObject(JSON_ORDER_DETAILS)?.let {
        return OrderVariant.HistoryVariant(orderDetails = OrderDetails.jsonToEntity(it)!!)
    }

    val product = optJSONObject(JSON_PRODUCT)
    // getJSONObject throws JSONException when a key is missing, so product and cart JSON must
    // carry cbv2, paymentOption and orderPrice.
    val cbv2 = getJSONObject(JSON_CBV2).let(CheckoutBundleV2::jsonToEntity)
    val paymentOption = getJSONObject(JSON_PAYMENT_OPTION).let(PaymentOption::jsonToEntity)
    val shipping = optJSONObject(JSON_SHIPPING)
    // optString returns an empty string rather than null when pan4 is absent.
    val pan4String = optString(JSON_PAN4)
    val orderPrice = getJSONObject(JSON_ORDER_PRICE).toOrderPrice()

    // Example: keys cartDetails, cbv2, paymentOption and orderPrice with no product yield a
    // CartVariant with null shipping; without cartDetails as well, getJSONObject throws.
    return product?.let {
        OrderVariant.ProductVariant(
            product = Product.jsonToEntity(it),
            checkoutBundleV2 = cbv2,
            paymentOption = paymentOption,
            shipping = shipping?.let { s -> SupportedDeliveryMethod.jsonToEntity(s) },
            pan4 = pan4String,
            orderPrice = orderPrice
        )
    } ?: OrderVariant.CartVariant(
        cartDetails = getJSONObject(JSON_CART_DETAILS).let(CartDetails::jsonToEntity),
        checkoutBundleV2 = cbv2,
        paymentOption = paymentOption,
        shipping = shipping?.let { SupportedDeliveryMethod.jsonToEntity(it) },
        pan4 = pan4String,
        orderPrice = orderPrice
    )
}
