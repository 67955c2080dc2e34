/*
 * Binding adapters that set a text view's colour and text from resource IDs, with plural and
 * formatted-string variants that do nothing when the ID is null.
 */
package com.calretra.common.binding

import android.content.res.Resources
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

@BindingAdapter("textColorResourceId")
fun TextView.setTextColorResourceId(textColorResourceId: Int) {
    // The bound value is a colour resource ID, resolved through the view's context.
    setTextColor(ContextCompat.getColor(context, textColorResourceId))
}

/**
 * Both attributes must be set for this adapter to apply, because requireAll defaults to true.
 */
@BindingAdapter("textResourceWithQuantity", "textResourceQuantity")
fun TextView.setTextResourceWithQuantity(stringId: Int?, quantity: Int) {
    stringId?.let {
        try {
            // The quantity both picks the plural form and fills the format, so 3 selects the
            // "other" form and fills a %d with 3.
            text = context.resources.getQuantityString(it, quantity, quantity)
        } catch (ex: Resources.NotFoundException) {
            // an unknown plural resource leaves the text unchanged
        }
    }
}

@BindingAdapter("textResourceWithParameters", "textResourceParameters")
fun TextView.setTextResourceWithParameters(stringId: Int?, vararg args: Any) {
    stringId?.let {
        text = context.resources.getString(it, *args)
    }
}
