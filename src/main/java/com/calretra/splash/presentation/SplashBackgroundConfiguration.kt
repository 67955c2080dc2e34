/*
 * Background image configuration; carries only the drawable resource, without size.
 */
package com.calretra.splash.presentation

import androidx.annotation.DrawableRes

data class SplashBackgroundConfiguration(
    @DrawableRes override val res: Int,
) : BaseImageParamsConfiguration
