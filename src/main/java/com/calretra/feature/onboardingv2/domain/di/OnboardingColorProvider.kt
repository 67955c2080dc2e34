/*
 * Global holder for onboarding colors; reading before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.calretra.feature.onboardingv2.domain.di

import com.calretra.feature.onboardingv2.presentation.OnboardingColors

object OnboardingColorProvider {
    lateinit var colors: OnboardingColors
}
