/*
 * Label image configuration whose size defaults come from DefaultSplashLabelConfiguration.
 */
package com.calretra.splash.presentation

import androidx.annotation.DrawableRes
import com.calretra.splash.presentation.compose.elements.DefaultSplashLabelConfiguration

/**
 * Because res comes last with no default, pass it by name to keep the default width and height.
 */
data class SplashLabelConfiguration(
    override val width: Int = DefaultSplashLabelConfiguration.LABEL_WIDTH,
    override val height: Int = DefaultSplashLabelConfiguration.LABEL_HEIGHT,
    @DrawableRes override val res: Int
) : ImageParamsConfiguration
