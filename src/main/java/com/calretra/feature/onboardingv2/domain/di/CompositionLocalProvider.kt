/*
 * Declares composition locals for onboarding colors and configuration with no default value:
 * reading either outside a matching provider throws an IllegalStateException.
 */
package com.calretra.feature.onboardingv2.domain.di

import androidx.compose.runtime.compositionLocalOf
import com.calretra.feature.onboardingv2.presentation.OnboardingColors
import com.calretra.feature.onboardingv2.presentation.OnboardingConfiguration

val onboardingColorsComposition = compositionLocalOf<OnboardingColors> {
    error("No colors defined!")
}

val onboardingConfigurationComposition = compositionLocalOf<OnboardingConfiguration> {
    error("No configuration defined!")
}
