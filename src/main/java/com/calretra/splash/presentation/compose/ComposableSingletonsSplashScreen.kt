/*
 * Holds the onboarding indicator as a composable lambda value that can be passed around; invoking
 * it forwards the modifier and Accompanist pager state unchanged.
 */
package com.calretra.splash.presentation.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.google.accompanist.pager.PagerState
import com.calretra.feature.onboardingv2.presentation.compose.OnboardingIndicator

internal val onboardingIndicatorContent: @Composable (Modifier, PagerState) -> Unit = { modifier, pagerState ->
    OnboardingIndicator(
        modifier = modifier,
        state = pagerState
    )
}
