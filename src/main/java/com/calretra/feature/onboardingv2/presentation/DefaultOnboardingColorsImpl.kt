/*
 * Supplies the default onboarding palette through mutable properties, so a caller can change one
 * role after construction. Being open, it can also be subclassed, and subclasses can override
 * individual roles.
 */
package com.calretra.feature.onboardingv2.presentation

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * Passing Colors makes buttonBackgroundColor use its primary and every other property below use
 * its onPrimary, discarding all per-role defaults.
 */
open class DefaultOnboardingColorsImpl constructor(colors: Colors? = null) : OnboardingColors {

    /**
     * Public, unlike the other base tones, so callers and subclasses can reuse it.
     */
    val white: Color = Color(0xFFFFFFFF)
    private val black: Color = Color(0xFF000000)
    private val greenAccent: Color = Color(0xFF23EAA4)
    private val greenDark: Color = Color(0xFF167A57)


    /**
     * Each role falls back to its own default only when colors is null. A non-null Colors replaces
     * every role at once.
     */
    override var titleColor: Color = colors?.onPrimary ?: white
    override var descriptionColor: Color = colors?.onPrimary ?: white
    override var buttonBackgroundColor: Color = colors?.primary ?: greenAccent
    override var textOnColoredButtonColor: Color =  colors?.onPrimary ?: black
    override var textOnTextButtonColor: Color =  colors?.onPrimary ?: white
    override var textActionColor: Color =   colors?.onPrimary ?: white
    /**
     * highlightsColor and indicatorColor share one default literal, so changing that shade means
     * editing both lines.
     */
    override var highlightsColor: Color =   colors?.onPrimary ?: Color(0xFF373453)
    override var iconOnColoredButtonColor: Color =  colors?.onPrimary ?: white
    override var alertIconColor: Color =   colors?.onPrimary ?: greenDark
    override var alertTextColor: Color =   colors?.onPrimary ?: greenDark
    override var alertBackgroundColor: Color =   colors?.onPrimary ?: white
    override var indicatorActiveColor: Color =   colors?.onPrimary ?: greenAccent
    override var indicatorColor: Color =   colors?.onPrimary ?: Color(0xFF373453)
    /**
     * The two gradient ends differ only without a Colors argument. With one, both take onPrimary,
     * so the gradient becomes a single flat color.
     */
    override var cardBackgroundGradientStartColor: Color =   colors?.onPrimary ?: Color(0xCC000000)
    override var cardBackgroundGradientEndColor: Color =  colors?.onPrimary ?: Color(0xCC626060)
}
