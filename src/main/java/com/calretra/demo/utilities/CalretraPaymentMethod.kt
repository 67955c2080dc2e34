/*
 * Maps payment method labels from backend strings to enum constants, each with a numeric index,
 * and groups them into card and hidden sets. fromString looks up a label without regard to case
 * and falls back to UNKNOWN. isPaymentByCard checks membership in a fixed card list.
 */
package com.calretra.demo.utilities

enum class CalretraPaymentMethod(val label: String, val index: Int) {
    PAYMENT_METHOD_BASIC("basic", 0),
    PAYMENT_METHOD_SPG("spgateway", 1),
    PAYMENT_METHOD_PAYONE("payone", 2),
    PAYMENT_METHOD_PAYBOX("paybox", 3),
    PAYMENT_METHOD_CASH("cash", 4),
    PAYMENT_METHOD_MANUAL("manual_payment", 5),
    PAYMENT_METHOD_FREE("free", 6),
    PAYMENT_METHOD_WE_CHAT("we_chat", 7),
    PAYMENT_METHOD_UNION_PAY("union_pay", 8),
    PAYMENT_METHOD_ALI_PAY("ali_pay", 9),
    PAYMENT_METHOD_CODI("codi", 10),
    PAYMENT_METHOD_FISERV("fiserv", 11),
    PAYMENT_METHOD_FISERV_INDIA("fiserv_india", 12),
    PAYMENT_METHOD_COMPUTOP("computop", 13),
    PAYMENT_METHOD_ECPAY("ecpay", 14),
    PAYMENT_METHOD_ACI("aci", 15),
    PAYMENT_METHOD_ACI_PAYPAL("paypal", 16),
    PAYMENT_METHOD_ECPAY_ADD_CARD("Add ECPay card", 17),
    ADD_CARD("Add card", 18),
    PAYMENT_METHOD_WE_CHAT_MINIAPP("we_chat_miniapp", 998),
    UNKNOWN("Unknown", 999);

    fun isPaymentByCard(): Boolean {
        return this in cardPaymentMethods()
    }

    /**
     * Only these nine count as card payments. ADD_CARD, PAYMENT_METHOD_ECPAY_ADD_CARD and
     * PAYMENT_METHOD_ACI_PAYPAL are left out, so they return false.
     */
    private fun cardPaymentMethods(): List<CalretraPaymentMethod> {
        return listOf(
                PAYMENT_METHOD_BASIC,
                PAYMENT_METHOD_SPG,
                PAYMENT_METHOD_PAYONE,
                PAYMENT_METHOD_PAYBOX,
                PAYMENT_METHOD_FISERV,
                PAYMENT_METHOD_FISERV_INDIA,
                PAYMENT_METHOD_ECPAY,
                PAYMENT_METHOD_ACI,
                PAYMENT_METHOD_COMPUTOP
        )
    }

    companion object {
        @JvmStatic
        fun fromString(label: String?): CalretraPaymentMethod {
            // Scans in declaration order, so "SPGateway" matches PAYMENT_METHOD_SPG, while null or
            // an unlisted label ends at UNKNOWN.
            values().forEach {
                if (it.label.equals(label, true)) {
                    return it
                }
            }
            return UNKNOWN
        }

        @JvmStatic
        fun hiddenPaymentMethods(): List<CalretraPaymentMethod> = listOf(
            PAYMENT_METHOD_WE_CHAT_MINIAPP
        )
    }
}
