/*
 * Formats prices with the Currency that the provider gives for a merchant. The Float and String
 * paths both end in format.
 */
package com.calretra.demo.utilities

import java.util.Locale
import kotlin.math.abs

class CurrencyHelperImpl(private val currencyProvider: CurrencyProvider): CurrencyHelper {
    override fun getPrice(price: String, merchantId: String): String {
        return format(getCurrency(merchantId), price)
    }

    override fun getPrice(price: Float, merchantId: String): String {
        // The sign goes before the symbol: -3.5 with DOLLAR becomes "-$3.50".
        val minus = if (price < 0) "-" else ""
        return minus + getPrice(abs(price).toString(), merchantId)
    }

    override fun getCurrency(merchantId: String): Currency {
        return currencyProvider.getCurrency(merchantId)
    }

    override fun formatDecimals(price: Float, alwaysShowDecimals: Boolean): String {
        // This is the fraction left after rounding to cents. 12.004 gives 0, which prints "12"
        // when alwaysShowDecimals is false. 12.5 gives 0.5, which prints "12.50".
        val roundedPrice = (kotlin.math.round(price * 100) / 100f) % 1f
        val decimalPrecision = if (roundedPrice == 0f && !alwaysShowDecimals) "%.0f" else "%.2f"
        return String.format(Locale.getDefault(), decimalPrecision, price)
    }

    private fun format(currency: Currency, price: String): String {
        // Text that doesn't parse as a number is kept unchanged, and only the symbol is added.
        val price = price.toFloatOrNull()
            ?.let { formatDecimals(it, currency.alwaysShowDecimals) } ?: price

        return if (currency.currencyAfterPrice) "$price${currency.symbol}"
        else "${currency.symbol}$price"
    }
}
