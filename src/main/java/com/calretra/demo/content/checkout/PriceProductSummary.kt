/*
 * Holds each price line as a ready string, with a flag for whether all prices are zero.
 */
package com.calretra.demo.content.checkout

data class PriceProductSummary(
    val total: String,
    val subtotal: String,
    val shipping: String,
    val optionVariant: String,
    val tax: String,
    val discount: String,
    val allPricesZero: Boolean
)
