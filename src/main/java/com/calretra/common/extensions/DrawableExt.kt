/*
 * Renders a drawable into a fixed 200x100 ARGB bitmap, stretching it to those bounds.
 */
package com.calretra.common.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

/**
 * Convert [Drawable] to a [Bitmap]
 */
fun Drawable.toBitmap(): Bitmap {
    val widthPixels = 200
    val heightPixels = 100

    val bitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(bitmap)
    // Drawing needs bounds set first; this changes the drawable's own bounds, which stay set
    // afterwards.
    this.setBounds(0, 0, widthPixels, heightPixels)
    this.draw(canvas)
    return bitmap
}
