/*
 * Picks a Currency from a merchant's symbol. It falls back to the configured symbol when the id,
 * the merchant or its symbol is missing.
 */
package com.calretra.demo.utilities

import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.content.helper.MerchantsHelper

class CurrencyProviderImpl(private val merchantsHelper: MerchantsHelper, private val fallbackCurrencySymbol: String) :
    CurrencyProvider {

    override fun getCurrency(merchantId: String?): Currency {
        val currency = merchantId?.let { merchantsHelper.getMerchantById(it) }?.currencySymbol
            ?.let { Currency.getCurrencyFromSymbol(it) }
                ?: Currency.getCurrencyFromSymbol(fallbackCurrencySymbol)
        // Set from remote config on the shared enum constant on every call.
        // CurrencyHelperImpl.format reads it afterwards.
        currency.alwaysShowDecimals = RemoteConfigHelper.`is`("always_show_price_decimals")
        return currency
    }
}
