package com.calretra.demo.content.mall

import android.text.InputFilter
import android.text.Spanned

/**
 * Rejects an edit that would make the quantity field read more than ADD_TO_CART_PRODUCTS_LIMIT
 * or anything but digits.
 */
class MaxInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        if (result.isEmpty()) return null
        val value = result.toIntOrNull() ?: return ""
        return if (value <= ADD_TO_CART_PRODUCTS_LIMIT) null else ""
    }

    companion object {
        /** The largest quantity one add-to-cart may ask for. */
        const val ADD_TO_CART_PRODUCTS_LIMIT = 99
    }
}
