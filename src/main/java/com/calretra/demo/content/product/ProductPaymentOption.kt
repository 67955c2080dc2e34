/*
 * Holds one payment option's type, value and selected state.
 */
package com.calretra.demo.content.product

data class ProductPaymentOption(val type: ProductPaymentOptionType, val value: String, val selected: Boolean)
