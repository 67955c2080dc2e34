package com.calretra.demo.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.squareup.picasso.Transformation

/**
 * Draws a soft drop shadow under a Picasso image. The result is larger than the source by the
 * shadow's blur radius on each side plus its downward offset, both a few density-independent pixels.
 */
class ShadowTransformation(context: Context) : Transformation {

    private val density = context.resources.displayMetrics.density
    private val blurRadius = SHADOW_RADIUS_DP * density
    private val offsetY = SHADOW_OFFSET_DP * density

    override fun transform(source: Bitmap): Bitmap {
        val margin = blurRadius.toInt()
        val result = Bitmap.createBitmap(
            source.width + 2 * margin,
            source.height + 2 * margin + offsetY.toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(result)
        // The shadow is the source's alpha, blurred, painted grey and shifted down.
        val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = SHADOW_COLOR
            maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        }
        val alpha = source.extractAlpha()
        canvas.drawBitmap(alpha, margin.toFloat(), margin + offsetY, shadowPaint)
        alpha.recycle()
        canvas.drawBitmap(source, margin.toFloat(), margin.toFloat(), null)
        // Picasso requires the source to be recycled when a new bitmap is returned.
        source.recycle()
        return result
    }

    override fun key(): String = "shadow(radius=$blurRadius, offsetY=$offsetY)"

    private companion object {
        const val SHADOW_RADIUS_DP = 4f
        const val SHADOW_OFFSET_DP = 2f
        val SHADOW_COLOR = Color.argb(80, 0, 0, 0)
    }
}
