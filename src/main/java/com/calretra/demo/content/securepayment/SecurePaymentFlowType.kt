/*
 * Maps text labels to secure-payment flow kinds; toString returns the label, so
 * fromString(type.toString()) restores the same constant.
 */
package com.calretra.demo.content.securepayment

enum class SecurePaymentFlowType(private val label: String) {
    FRICTIONLESS("frictionless"),
    CHALLENGE("challenge"),
    SECURE_3D("3DSmethod"),
    FALLBACK_3DS("fallback"),
    ECPAY("ecpay"),
    REDIRECT("redirect"),

    UNKNOWN("unknown");

    companion object {

        @JvmStatic
        fun fromString(value: String?): SecurePaymentFlowType {
            SecurePaymentFlowType.values().forEach {
                if (it.label == value) {
                    return it
                }
            }
            return UNKNOWN
        }

    }

    override fun toString(): String {
        return label
    }
}
