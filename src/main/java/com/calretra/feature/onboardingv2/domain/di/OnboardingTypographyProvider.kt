/*
 * Global holder for onboarding Typography; reading before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.calretra.feature.onboardingv2.domain.di

import androidx.compose.material.Typography

object OnboardingTypographyProvider {
    lateinit var typography: Typography
}
