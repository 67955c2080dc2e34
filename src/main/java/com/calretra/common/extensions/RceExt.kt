package com.calretra.common.extensions

import com.calretra.demo.utilities.isZeroExt
import com.calretra.sdk.model.history.OrderDetails
import com.calretra.sdk.model.history.OrderStatus
import com.calretra.sdk.model.shop.Product

/**
 * Returns whether [Product] is Legacy ACT
 */
fun Product.isLegacyAct() = isVirtual && price.isZeroExt()

/**
 * Returns whether [OrderDetails] is Legacy ACT
 */
fun OrderDetails.isLegacyAct() = price.finalPrice.isZeroExt() &&
        customPayload.optBoolean("is_virtual").isNotNullAnd(true) &&
        status == OrderStatus.SUBMITTED
