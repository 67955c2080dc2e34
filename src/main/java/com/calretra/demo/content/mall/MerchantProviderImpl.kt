/*
 * Stores the merchant list as one JSON array string in shared preferences under the MERCHANTS key.
 * It parses that string back into Merchant objects and notifies every registered listener on each
 * save.
 */
package com.calretra.demo.content.mall

import com.calretra.common.dataprovider.SharedPreferenceProvider
import com.calretra.demo.content.merchant.MallRefreshListener
import com.calretra.sdk.model.shop.Merchant
import org.json.JSONArray

class MerchantProviderImpl(private val sharedPreferenceProvider: SharedPreferenceProvider) :
    MerchantProvider {

    /**
     * A listener added twice is notified twice, and each remove call drops only one occurrence.
     */
    private val listeners = mutableListOf<MallRefreshListener>()

    override fun saveMerchants(merchants: List<Merchant>) {
        sharedPreferenceProvider.put(MERCHANTS, Merchant.entityListToJsonArray(merchants).toString())
        // Listeners run after the write, each given its own mutable copy plus the count, so edits
        // by one listener never reach another.
        listeners.forEach { listener ->
            listener.onRefreshSuccess(merchants.toMutableList(), merchants.size)
        }
    }

    override fun loadMerchants(): List<Merchant>? {
        val s = sharedPreferenceProvider.getString(MERCHANTS)
        // A missing, empty or unparsable value all produce null, so callers cannot tell these
        // cases apart.
        return if (!s.isNullOrEmpty()) {
            try {
                Merchant.jsonArrayToList(JSONArray(s))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    override fun addMallRefreshListener(listener: MallRefreshListener) {
        listeners.add(listener)
    }

    override fun removeMallRefreshListener(listener: MallRefreshListener) {
        listeners.remove(listener)
    }
}
