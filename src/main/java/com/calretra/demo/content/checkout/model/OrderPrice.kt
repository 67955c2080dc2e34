/*
 * Holds an order's final price with its breakdowns and attributes, and converts it to org.json
 * objects, from them, and from an SDK Order. entityToJson and JSONObject.toOrderPrice share the
 * key constants, so one reads back what the other writes. extraCharge and unit are never
 * serialized; they are rebuilt from breakdowns.
 */
package com.calretra.demo.content.checkout.model

import com.calretra.sdk.model.cart.Order
import com.calretra.sdk.model.cart.PriceBreakdown
import com.calretra.sdk.model.shop.AdditionalAttribute
import org.json.JSONObject

private const val JSON_ID = "id"
private const val JSON_FINAL_PRICE = "final_price"
private const val JSON_ADDITIONAL_ATTRIBUTES = "additionalAttributes"
private const val JSON_BREAKDOWNS = "breakdowns"

data class OrderPrice(
    val id: String,
    val finalPrice: Double,
    val breakdowns: List<PriceBreakdown>,
    val additionalAttributes:List<AdditionalAttribute>) {

    /**
     * These are declared in the body, so they are computed after the constructor sets breakdowns
     * and are left out of equals, hashCode and toString; for example, a "unit" breakdown with
     * amount 2.5 gives unit = 2.5.
     */
    val extraCharge: Float? = getPriceBreakdownForType("extraCharge")
    val unit: Float? = getPriceBreakdownForType("unit")

    // Amount of the first breakdown with the given type, or null if there is none.
    private fun getPriceBreakdownForType(type: String): Float? {
        return breakdowns.firstOrNull { it.type == type }?.let { priceBreakdown ->
            priceBreakdown.amount
        }
    }

}

fun OrderPrice.entityToJson(): JSONObject = JSONObject().also { json ->
    json.put(JSON_ID, id)
    json.put(JSON_FINAL_PRICE, finalPrice)
    json.put(JSON_BREAKDOWNS,PriceBreakdown.entityListToJsonArray(breakdowns))
    json.put(JSON_ADDITIONAL_ATTRIBUTES, AdditionalAttribute.entityListToJsonArray(additionalAttributes))
}

/**
 * getString, getDouble and getJSONArray throw JSONException when a key is missing or holds the
 * wrong type.
 */
fun JSONObject.toOrderPrice(): OrderPrice {
    val id = getString(JSON_ID)
    val finalPrice = getDouble(JSON_FINAL_PRICE)
    val breakdowns = PriceBreakdown.jsonArrayToList(getJSONArray(JSON_BREAKDOWNS))
    val additionalAttributes = AdditionalAttribute.jsonArrayToList(getJSONArray(JSON_ADDITIONAL_ATTRIBUTES))!!
    return OrderPrice(
        id = id,
        finalPrice = finalPrice,
        breakdowns = breakdowns,
        additionalAttributes = additionalAttributes
    )
}

fun Order.toOrderPrice(): OrderPrice = OrderPrice(
    id = orderId,
    finalPrice = finalPrice.toDouble(),
    breakdowns = breakdowns,
    additionalAttributes = additionalAttributes
)
