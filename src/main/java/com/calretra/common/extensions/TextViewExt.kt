/*
 * Applies a color resource to a TextView, skipping null views.
 */
package com.calretra.common.extensions

import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

/**
 * Sets text color
 */
fun TextView?.textColor(@ColorRes color: Int) {
    // A null theme resolves the color without theme attributes.
    this?.setTextColor(ResourcesCompat.getColor(resources, color, null))
}
