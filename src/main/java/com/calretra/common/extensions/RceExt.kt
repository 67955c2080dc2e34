package com.calretra.common.extensions

import com.calretra.demo.utilities.isZero
import com.calretra.sdk.model.history.OrderDetails
import com.calretra.sdk.model.history.OrderStatus
import com.calretra.sdk.model.shop.Product

/**
 * Returns whether [Product] is Legacy ACT
 */
fun Product.isLegacyAct() = isVirtual && price.isZero()

/**
 * Returns whether [OrderDetails] is Legacy ACT
 */
fun OrderDetails.isLegacyAct() = price.finalPrice.isZero() &&
        customPayload.optBoolean("is_virtual").isNotNullAnd(true) &&
        status == OrderStatus.SUBMITTED
