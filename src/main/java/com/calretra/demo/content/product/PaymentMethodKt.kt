/*
 * Reads the ECPay cards of a SupportedPaymentMethod from its raw JSON. It returns null for
 * non-ECPay methods and an empty list when "supported_ecpay_cards" is absent.
 */
@file:JvmName("PaymentMethodKt")

package com.calretra.demo.content.product

import com.calretra.demo.utilities.CalretraPaymentMethod
import com.calretra.sdk.model.shop.SupportedPaymentMethod

fun SupportedPaymentMethod.getECPayCards(): List<ECPayCard>? {
    return if (CalretraPaymentMethod.fromString(type) == CalretraPaymentMethod.PAYMENT_METHOD_ECPAY) {
        val eCPayCards = mutableListOf<ECPayCard>()
        val jsonArray = originalDataJson.optJSONArray("supported_ecpay_cards")
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                // getString throws if any of the three keys is missing, so one malformed entry
                // fails the whole call.
                val ecPayCardId = jsonObject.getString("ecpay_card_id")
                val pan4 = jsonObject.getString("pan4")
                val pan6 = jsonObject.getString("pan6")
                eCPayCards.add(ECPayCard(ecPayCardId, pan4, pan6))
            }
        }
        eCPayCards
    } else {
        null
    }
}
