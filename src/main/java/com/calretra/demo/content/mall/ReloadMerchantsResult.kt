/*
 * Pairs a reloaded merchant list with an integer total.
 */
package com.calretra.demo.content.mall

import com.calretra.sdk.model.shop.Merchant

data class ReloadMerchantsResult(
    val merchantList: List<Merchant>,
    val total: Int
)
