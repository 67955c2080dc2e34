package com.calretra.demo.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.PagerState
import com.calretra.feature.onboardingv2.presentation.compose.OnboardingIndicator

// Page indicator shown below the onboarding pager.
internal val onboardingIndicatorContent: @Composable (Modifier, PagerState) -> Unit =
    { modifier: Modifier, pagerState: PagerState ->
        OnboardingIndicator(
            modifier = modifier,
            state = pagerState
        )

    }
