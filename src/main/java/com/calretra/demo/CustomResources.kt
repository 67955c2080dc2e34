/*
 * Lets callers supply color ints for the buy layout and pull-to-refresh tint.
 */
package com.calretra.demo

import androidx.annotation.ColorInt

interface CustomResources {

    @get:ColorInt
    val buyLayoutColorTop: Int

    @get:ColorInt
    val buyLayoutColorBackground: Int

    @ColorInt
    fun pullToRefreshTint(): Int
}
