/*
 * Shows a currency symbol as a text field prefix or as a suffix, depending on the currency's
 * placement flag.
 */
package com.calretra.common.binding

import androidx.databinding.BindingAdapter

import com.google.android.material.textfield.TextInputLayout
import com.calretra.demo.utilities.Currency

@BindingAdapter("currency")
fun TextInputLayout.setCurrency(currency: Currency) = if (currency.currencyAfterPrice) {
    // Clearing the unused side removes a symbol left by an earlier binding.
    prefixText = null
    suffixText = currency.symbol
} else {
    prefixText = currency.symbol
    suffixText = null
}
