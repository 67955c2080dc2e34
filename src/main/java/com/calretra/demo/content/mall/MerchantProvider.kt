/*
 * Contract for saving and loading a merchant list and for adding or removing mall refresh
 * listeners.
 */
package com.calretra.demo.content.mall

import com.calretra.demo.content.merchant.MallRefreshListener
import com.calretra.sdk.model.shop.Merchant

interface MerchantProvider {
    fun saveMerchants(merchants: List<Merchant>)

    fun loadMerchants(): List<Merchant>?

    fun addMallRefreshListener(listener: MallRefreshListener)

    fun removeMallRefreshListener(listener: MallRefreshListener)
}
