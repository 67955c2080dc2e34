/*
 * Loads a drawable resource into an ImageView, doing nothing when the view is null.
 */
package com.calretra.common.extensions

import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

/**
 * Sets the image to [ImageView]
 */
fun ImageView?.setDrawable(@DrawableRes drawableRes: Int) {
    // A null theme resolves the drawable without theme attributes.
    this?.setImageDrawable(ResourcesCompat.getDrawable(resources, drawableRes, null))
}
