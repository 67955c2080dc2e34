/*
 * Formatting contract: a price plus the merchant's currency symbol, with decimal rules.
 */
package com.calretra.demo.utilities

interface CurrencyHelper {
    fun getPrice(price: Float, merchantId: String): String
    fun getPrice(price: String, merchantId: String): String
    fun getCurrency(merchantId: String): Currency
    fun formatDecimals(price: Float, alwaysShowDecimals: Boolean): String
}
