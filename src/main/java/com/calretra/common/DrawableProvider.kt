/*
 * Abstraction for looking up a drawable by resource id, possibly absent.
 */
package com.calretra.common

import android.graphics.drawable.Drawable

interface DrawableProvider {
    fun getDrawable(resId: Int): Drawable?
}
