/*
 * Holds where a checkout flow was started from and an optional merchant id, and converts it to and
 * from a JSON object keyed by SOURCE and MERCHANT_ID.
 */
package com.calretra.demo.content.common

import org.json.JSONException
import org.json.JSONObject

data class CheckoutNavigationEvent @JvmOverloads constructor(val source: CheckoutSource, val merchantId: String? = null) {

    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put(SOURCE, source.toString())
        // A null merchantId makes put remove the key, so fromJson sees it through isNull and
        // restores null.
        jsonObject.put(MERCHANT_ID, merchantId)
        return jsonObject
    }

    companion object {
        @JvmStatic
        fun getDefault() = CheckoutNavigationEvent(CheckoutSource.MALL)

        const val SOURCE = "source"
        const val MERCHANT_ID = "merchant_id"

        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): CheckoutNavigationEvent {
            // getString throws JSONException if the key is missing, and valueOf throws
            // IllegalArgumentException for an unknown name.
            val source = CheckoutSource.valueOf(json.getString(SOURCE))
            val merchantId = if (json.isNull(MERCHANT_ID)) null else json.optString(MERCHANT_ID)
            return CheckoutNavigationEvent(source, merchantId)
        }
    }
}
