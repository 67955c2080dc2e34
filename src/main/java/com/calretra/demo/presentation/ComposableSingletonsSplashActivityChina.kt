package com.calretra.demo.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.PagerState
import com.calretra.appspecific.china.presentation.OnboardingScreen
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingResponseListener
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.feature.onboardingv2.presentation.compose.OnboardingIndicator

// Page indicator shown below the onboarding pager.
internal val splashOnboardingIndicatorContent: @Composable (Modifier, PagerState) -> Unit =
    { modifier: Modifier, pagerState: PagerState ->
        OnboardingIndicator(
            modifier = modifier,
            state = pagerState
        )

    }

// Onboarding page content using the shared onboarding configuration.
internal val splashOnboardingScreenContent: @Composable (
    Modifier,
    PagerState,
    OnboardingResponseListener,
    String,
    OnboardingTermsAndPrivacyPolicyResponseListener
) -> Unit =
    { modifier: Modifier, pagerState: PagerState, locationPermissionResponseListener: OnboardingResponseListener, appName: String, termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener ->
        OnboardingScreen(
            modifier = modifier,
            state = pagerState,
            locationPermissionResponseListener = locationPermissionResponseListener,
            termsAndPrivacyPolicyResponseListener = termsAndPrivacyPolicyResponseListener,
            appName = appName,
            onboardingConfiguration = OnboardingFragment.configuration
        )

    }
