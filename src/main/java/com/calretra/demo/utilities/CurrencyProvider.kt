package com.calretra.demo.utilities

/**
 * Currency in which a merchant's prices are shown.
 */
interface CurrencyProvider {
    fun getCurrency(merchantId: String?): Currency
}
