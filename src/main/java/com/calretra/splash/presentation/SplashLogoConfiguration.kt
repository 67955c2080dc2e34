/*
 * Logo image configuration, 114 by 39 unless overridden; pass res by name to keep that size.
 */
package com.calretra.splash.presentation

import androidx.annotation.DrawableRes

data class SplashLogoConfiguration(
    override val width: Int = 114,
    override val height: Int = 39,
    @DrawableRes override val res: Int
) : ImageParamsConfiguration
