/*
 * Declares a mutable set of Compose colors for onboarding screens: text, buttons, pager
 * indicators, alerts and a card gradient. Implementers must supply every value.
 */
package com.calretra.feature.onboardingv2.presentation

import androidx.compose.ui.graphics.Color

interface OnboardingColors {
    var titleColor: Color
    var descriptionColor: Color
    var highlightsColor: Color
    var textActionColor: Color
    var buttonBackgroundColor: Color
    var textOnColoredButtonColor: Color
    var indicatorColor: Color
    var indicatorActiveColor: Color
    /**
     * The card background gradient is defined by this start and end pair.
     */
    var cardBackgroundGradientStartColor: Color
    var cardBackgroundGradientEndColor: Color
    var iconOnColoredButtonColor: Color
    var alertIconColor: Color
    var alertTextColor: Color
    var alertBackgroundColor: Color
    var textOnTextButtonColor: Color
}
