package com.calretra.common.extensions

import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.form.Type

/**
 * Checks if [SspAct] has coupons
 */
fun SspAct.hasCoupons(): Boolean =
    this.pageBuildingBlocks?.firstOrNull { it.type == Type.COUPON } != null
