/*
 * Shared map helpers: dp sizes for padding and pin labels, launching a view intent for a URI,
 * converting dp to pixels, and turning drawable resources into bitmaps for pin icons.
 */
@file:JvmName("MapViewKt")

package com.calretra.common.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.util.DisplayMetrics

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment

const val CAMERA_PADDING_DP = 8

const val PIN_LABEL_SIZE_DP = 6

const val TEXT_PADDING_DP = 6

fun startMapIntent(codedActionUri: String, fragment: Fragment): Boolean {
    var result = false
    val uri = Uri.parse(codedActionUri)
    val intent = Intent(Intent.ACTION_VIEW, uri)

    // Returns false without starting anything when the fragment has no context or no activity
    // resolves the URI.
    fragment.context?.let { context ->
        if (intent.resolveActivity(context.packageManager) != null) {
            fragment.startActivity(intent)
            result = true
        }
    }

    return result
}

fun convertDpToPixel(dp: Int, context: Context): Int {
    val resources = context.resources
    // Integer math truncates the result. At densityDpi 420, 8 dp gives 3360/160 = 21 pixels, and 6
    // dp gives 2520/160 = 15 (15.75 cut down).
    return dp * resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
}

fun getBitmapFromDrawable(drawable: Drawable?): Bitmap? {
    var bitmap: Bitmap? = null
    // Only bitmap and vector drawables are handled; a null drawable or any other type gives null.
    if (drawable is BitmapDrawable) {
        bitmap = drawable.bitmap
    } else if (drawable is VectorDrawable) {
        // A vector is rendered at its intrinsic size onto a fresh ARGB_8888 bitmap, so it needs a
        // positive intrinsic width and height.
        bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
    }
    return bitmap
}

/**
 * Looks up the resource through AppCompatResources and passes the result to getBitmapFromDrawable,
 * so a non-bitmap, non-vector drawable yields null.
 */
fun getPinBitmap(context: Context, pinIcon: Int) =
    getBitmapFromDrawable(AppCompatResources.getDrawable(context, pinIcon))
