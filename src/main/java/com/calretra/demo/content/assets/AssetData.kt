/*
 * Bundles an order asset with the entity, partner, order, merchant and environment identifiers it
 * belongs to.
 */
package com.calretra.demo.content.assets

import com.calretra.sdk.model.history.OrderAsset

data class AssetData(
    val entityId: String,
    val partnerId: String,
    val orderAsset: OrderAsset,
    val orderId: String,
    val merchantId: String,
    val environmentUrl: String
)
