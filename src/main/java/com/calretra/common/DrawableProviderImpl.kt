/*
 * Resolves drawables through ContextCompat against the held Context, passing back null when the
 * lookup finds nothing.
 */
package com.calretra.common

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class DrawableProviderImpl(private val context: Context) : DrawableProvider {
    override fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
