/*
 * Result of buying a cart: the order price id and order summary on success, or the SDK error.
 */
package com.calretra.demo.content.checkout.model

import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.OrderSummary

sealed class BuyCartResult {
    data class Success(val orderPriceId: String, val orderSummary: OrderSummary) :BuyCartResult()
    data class Error(val calretraError: CalretraError): BuyCartResult()
}
