/*
 * Answers questions about a payment method: whether it is card, third-party or possibly 3-D
 * Secure, whether it needs browser info or an address id, and which display name it shows. Most
 * checks convert through CalretraPaymentMethod. The UnionPay, WeChat and AliPay checks compare the
 * raw type string to a label directly.
 */
package com.calretra.demo.utilities

import com.calretra.base.R
import com.calretra.demo.DependencyProvider
import com.calretra.demo.utilities.CalretraPaymentMethod.*
import com.calretra.sdk.model.shop.OrderSummary
import com.calretra.sdk.model.shop.SupportedPaymentMethod
import java.util.Locale

object PaymentUtils {
    @JvmStatic
    fun isPaymentByCard(paymentMethod: SupportedPaymentMethod) = paymentMethod.toCalretraPaymentMethod().isPaymentByCard()

    @JvmStatic
    fun isPaymentByUnionPay(paymentMethod: SupportedPaymentMethod): Boolean {
        // This comparison is case-sensitive, unlike fromString, so "Union_Pay" gives false here
        // but maps to PAYMENT_METHOD_UNION_PAY there.
        return paymentMethod.type == CalretraPaymentMethod.PAYMENT_METHOD_UNION_PAY.label
    }

    @JvmStatic
    fun isPaymentByWeChat(paymentMethod: SupportedPaymentMethod): Boolean {
        return paymentMethod.type == CalretraPaymentMethod.PAYMENT_METHOD_WE_CHAT.label
    }

    @JvmStatic
    fun isPaymentByAliPay(paymentMethod: SupportedPaymentMethod?): Boolean {
        // A null method gives false.
        return paymentMethod?.let { return@let it.type == CalretraPaymentMethod.PAYMENT_METHOD_ALI_PAY.label } ?: false
    }

    @JvmStatic
    fun isThirdPartyPayment(calretraPaymentMethod: CalretraPaymentMethod?): Boolean {
        return when (calretraPaymentMethod) {
            PAYMENT_METHOD_UNION_PAY,
            PAYMENT_METHOD_WE_CHAT,
            PAYMENT_METHOD_ALI_PAY,
            PAYMENT_METHOD_CODI -> true
            else -> false
        }
    }

    @JvmStatic
    fun isPayment3dSecure(orderSummary: OrderSummary): Boolean = if (isPotential3dSecureTransaction(orderSummary.toCalretraPaymentMethod())) {
        orderSummary.data?.let { data -> data.has("form") } ?: false
    } else {
        false
    }

    @JvmStatic
    fun getPaymentMethodSugarName(rawName: String): String = with(rawName) {
        val stringProvider = DependencyProvider.getInstance().appDataProvider().stringProvider
        when (this) {
            PAYMENT_METHOD_UNION_PAY.label -> stringProvider.getString(R.string.quickpass_payment_option)
            PAYMENT_METHOD_ALI_PAY.label -> stringProvider.getString(R.string.alipay_payment_option)
            PAYMENT_METHOD_WE_CHAT.label -> stringProvider.getString(R.string.wechat_payment_option)
            PAYMENT_METHOD_FREE.label -> stringProvider.getString(R.string.payment_method_free)
            PAYMENT_METHOD_CODI.label -> stringProvider.getString(R.string.payment_method_codi)
            else -> {
                // Exact labels get localized names above. For any other name, each spelling of
                // UnionPay, in any case, is swapped for the localized term, so "Visa unionpay"
                // becomes "Visa" followed by that term.
                if (this.toUpperCase(Locale.ROOT).contains("UnionPay".toUpperCase(Locale.ROOT))) {
                    replace("UnionPay".toUpperCase(Locale.ROOT), stringProvider.getString(R.string.localized_union_pay), ignoreCase = true)
                } else if (this.toUpperCase(Locale.ROOT).contains(CardBrand.CHINA_UNION_PAY.toString())) {
                    replace(CardBrand.CHINA_UNION_PAY.toString(), stringProvider.getString(R.string.localized_union_pay), ignoreCase = true)
                } else {
                    this
                }
            }
        }
    }

    @JvmStatic
    fun isPotential3dSecureTransaction(calretraPaymentMethod: CalretraPaymentMethod?): Boolean {
        // This set differs from the card list: it adds PAYMENT_METHOD_ECPAY_ADD_CARD and
        // PAYMENT_METHOD_ACI_PAYPAL, and it leaves out BASIC, SPG, PAYONE and PAYBOX.
        return when (calretraPaymentMethod) {
            PAYMENT_METHOD_FISERV,
            PAYMENT_METHOD_FISERV_INDIA,
            PAYMENT_METHOD_ECPAY_ADD_CARD,
            PAYMENT_METHOD_ECPAY,
            PAYMENT_METHOD_ACI,
            PAYMENT_METHOD_ACI_PAYPAL,
            PAYMENT_METHOD_COMPUTOP -> true
            else -> false
        }
    }

    /**
     * A null or unlisted method gives false. Both this list and the address-id list lie inside the
     * potential 3-D Secure set.
     */
    @JvmStatic
    fun requiresBrowserInfo(paymentMethod: CalretraPaymentMethod?) = listOf(
            PAYMENT_METHOD_COMPUTOP,
            PAYMENT_METHOD_ACI,
            PAYMENT_METHOD_ACI_PAYPAL
    ).contains(paymentMethod)

    @JvmStatic
    fun requiresAddressId(paymentMethod: CalretraPaymentMethod?) = listOf(
        PAYMENT_METHOD_COMPUTOP
    ).contains(paymentMethod)
}
