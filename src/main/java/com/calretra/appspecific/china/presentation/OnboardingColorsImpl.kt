package com.calretra.appspecific.china.presentation

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

import com.calretra.feature.onboardingv2.presentation.DefaultOnboardingColorsImpl

class OnboardingColorsImpl(colors: Colors? = null) : DefaultOnboardingColorsImpl(colors) {
    private val greenAccent = Color(0xFF037278)
    private val redIndicatorAccent = Color(0xFFC81F2E)

    private val darkText = Color(0xFF333333)

    /**
     * When colors is given, buttonBackgroundColor takes its primary and every other override here
     * except textActionColor and highlightsColor takes its onPrimary; the fixed colors apply only
     * without it.
     */
    override var buttonBackgroundColor = colors?.primary ?: greenAccent
    override var indicatorActiveColor = colors?.onPrimary ?: redIndicatorAccent
    override var textOnColoredButtonColor = colors?.onPrimary ?: white

    /**
     * Alpha 0xCC keeps the fallback card gradient partly transparent.
     */
    override var cardBackgroundGradientStartColor = colors?.onPrimary ?: Color(0xCCFFFFFF)
    override var cardBackgroundGradientEndColor = colors?.onPrimary ?: Color(0xCCEEEEEE)

    override var titleColor = colors?.onPrimary ?: darkText
    override var descriptionColor = colors?.onPrimary ?: darkText

    override var textActionColor = greenAccent
    override var highlightsColor = greenAccent
}
