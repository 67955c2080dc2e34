/*
 * Sets a view's background from a colour resource ID rather than from a raw colour value.
 */
package com.calretra.common.binding

import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

@BindingAdapter("backgroundColor")
fun View.setBackgroundColorBinding(color: Int) {
    setBackgroundColor(ContextCompat.getColor(context, color))
}
