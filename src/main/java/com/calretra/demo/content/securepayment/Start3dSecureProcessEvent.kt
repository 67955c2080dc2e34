/*
 * Carries everything a 3-D Secure step needs and serializes it to a JSONObject under fixed arg
 * keys; toJson and fromJson use the same keys, so an event can be passed as JSON and rebuilt.
 */
package com.calretra.demo.content.securepayment

import com.calretra.demo.content.checkout.OrderVariant
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.paymenthelper.toJson
import com.calretra.demo.content.paymenthelper.toOrderVariant
import com.calretra.demo.utilities.CalretraPaymentMethod
import org.json.JSONException
import org.json.JSONObject

data class Start3dSecureProcessEvent(
    val orderId: String,
    val paymentMethod: CalretraPaymentMethod,
    val securePaymentFlowType: SecurePaymentFlowType,
    val form: JSONObject,
    val iframe: JSONObject?,
    val orderVariant: OrderVariant,
    val navigationEvent: CheckoutNavigationEvent
) {

    companion object {
        private const val ARG_ORDER_VARIANT = "arg.order.variant"
        private const val ARG_ORDER_ID = "arg.order.id"
        private const val ARG_METHOD = "arg.method"
        private const val ARG_TYPE = "arg.type"
        private const val ARG_FORM = "arg.form"
        private const val ARG_IFRAME = "arg.iframe"
        private const val ARG_CHECKOUT_NAVIGATION_EVENT = "arg.navigation.event"

        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): Start3dSecureProcessEvent {
            return json.run {
                val orderId = getString(ARG_ORDER_ID) ?: ""
                val method = CalretraPaymentMethod.fromString(getString(ARG_METHOD))
                val type =
                    SecurePaymentFlowType.fromString(optString(ARG_TYPE))
                val form = getJSONObject(ARG_FORM)
                val iframe = optJSONObject(ARG_IFRAME)
                val orderVariant = getJSONObject(ARG_ORDER_VARIANT).toOrderVariant()
                val navigationEvent =
                    CheckoutNavigationEvent.fromJson(getJSONObject(ARG_CHECKOUT_NAVIGATION_EVENT))
                Start3dSecureProcessEvent(
                    orderId,
                    method,
                    type,
                    form,
                    iframe,
                    orderVariant,
                    navigationEvent
                )
            }
        }
    }

    fun toJson() = JSONObject().apply {
        put(ARG_FORM, form)
        // org.json's put with a null value removes the key, so a null iframe is left out and read
        // back as null by optJSONObject.
        put(ARG_IFRAME, iframe)
        put(ARG_METHOD, paymentMethod.label)
        // Stores the flow label, e.g. "3DSmethod" for SECURE_3D, which fromString turns back into
        // the same constant.
        put(ARG_TYPE, securePaymentFlowType.toString())
        put(ARG_ORDER_ID, orderId)
        put(ARG_ORDER_VARIANT, orderVariant.toJson())
        put(ARG_CHECKOUT_NAVIGATION_EVENT, navigationEvent.toJson())
    }

}
