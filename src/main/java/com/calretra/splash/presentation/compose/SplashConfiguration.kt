/*
 * Animation durations, delays, start values and target values for the splash and onboarding
 * screens, kept as compile-time constants.
 */
package com.calretra.splash.presentation.compose

internal object SplashConfiguration {
    internal const val DURATION_ONBOARDING_ANIMATION_MILLS = 1_000
    internal const val SPLASH_LAUNCH_EFFECT_TARGET = 1.0f
    internal const val INITIAL_SPLASH_FADE = 0f
    internal const val DURATION_ANIMATION_MILLS = 750
    internal const val DELAY_ANIMATION_ONBOARDING_MILLS = 250
    /**
     * Declared as Long, unlike the Int durations above.
     */
    internal const val SPLASH_DELAY = 1_000L
}
