/*
 * Maps currency symbols to placement rules: whether the symbol follows the price and whether
 * decimals always show.
 */
package com.calretra.demo.utilities

enum class Currency(var symbol: String, val currencyAfterPrice: Boolean, var alwaysShowDecimals: Boolean = true) {
    EURO("\u20ac", true),
    DOLLAR("$", false),
    OTHER("", false);

    companion object {
        fun getCurrencyFromSymbol(symbol: String): Currency {
            var currency: Currency? = Currency.values().find {it.symbol == symbol}
            // An unknown symbol is written into OTHER's symbol, which every later caller then
            // sees.
            if (currency == null) {
                currency = OTHER
                currency!!.symbol = symbol
            }
            return currency
        }
    }
}
