/*
 * Bundles an order's identity, status, display texts, purchased products, price summary and
 * optional pickup address, map pin and merchant contact into one value whose properties are all
 * read-only.
 */
package com.calretra.demo.content.checkout

import android.graphics.Bitmap
import com.calretra.common.view.Pin
import com.calretra.sdk.model.history.OrderStatus

/**
 * Only qrCodeBitmap has a default (null), so callers may leave it out; allItemsVirtual and
 * allItemsZeroPrice are nullable, so each can be true, false or unset.
 */
data class OrderModel(
    val orderId: String,
    val orderStatus: OrderStatus,
    val orderStatusTile: String,
    val orderStatusDescription: String,
    val checkoutPaymentProcessing: String,
    val showOrderStatusLink: Boolean,
    val products: List<ProductSummaryItem>,
    val paymentDetailsDesc: String,
    val allItemsVirtual: Boolean?,
    val allItemsZeroPrice: Boolean?,
    val continueBtn: String,
    val deliveryAddress: String,
    val priceProductSummary: PriceProductSummary,
    val pickupAddress: PickupAddress?,
    val targetLocation: Pin?,
    val merchantContact: MerchantContact?,
    val merchantId: String,
    val qrCodeBitmap: Bitmap? = null,
    val isAct: Boolean
)
