/*
 * Base contract for splash images given by a drawable resource.
 */
package com.calretra.splash.presentation

import androidx.annotation.DrawableRes

interface BaseImageParamsConfiguration {
    @get:DrawableRes
    val res: Int
}
