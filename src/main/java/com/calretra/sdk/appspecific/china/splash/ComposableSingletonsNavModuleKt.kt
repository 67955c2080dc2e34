/*
 * Holds four composable lambdas as properties of one object, so each is a single shared instance.
 * Two of them render the onboarding pager indicator, and two render the onboarding screen for a
 * pager state and its listeners. The two indicator lambdas have identical bodies. The two screen
 * lambdas differ only in an extra false argument that lambda4 passes.
 */
package com.calretra.sdk.appspecific.china.splash

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.PagerState
import com.calretra.appspecific.china.presentation.OnboardingScreen
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingResponseListener
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.feature.onboardingv2.presentation.compose.OnboardingIndicator

/**
 * Shared composable lambdas for the onboarding indicator and onboarding screen.
 */
object ComposableSingletonsNavModuleKt {
    /**
     * Forwards the modifier and pager state unchanged to OnboardingIndicator.
     */
    internal val lambda1: @Composable (Modifier, PagerState) -> Unit =
        { modifier, pagerState ->
            OnboardingIndicator(modifier, pagerState)
        }

    /**
     * Parameters arrive in the order modifier, pager state, locationPermissionResponseListener,
     * app name, terms listener. OnboardingScreen takes the terms listener before the app name, so
     * those two arguments are swapped here. onboardingConfiguration is passed by name.
     */
    internal val lambda2: @Composable (
        Modifier,
        PagerState,
        OnboardingResponseListener,
        String,
        OnboardingTermsAndPrivacyPolicyResponseListener,
    ) -> Unit =
        { modifier, pagerState, locationPermissionResponseListener, appName, termsAndPrivacyPolicyResponseListener ->
            OnboardingScreen(
                modifier,
                pagerState,
                locationPermissionResponseListener,
                termsAndPrivacyPolicyResponseListener,
                appName,
                onboardingConfiguration = onboardingConfiguration,
            )
        }

    /**
     * Same body as lambda1.
     */
    internal val lambda3: @Composable (Modifier, PagerState) -> Unit =
        { modifier, pagerState ->
            OnboardingIndicator(modifier, pagerState)
        }

    /**
     * Same argument mapping as lambda2, plus a positional false placed after the app name, which
     * lambda2 omits.
     */
    internal val lambda4: @Composable (
        Modifier,
        PagerState,
        OnboardingResponseListener,
        String,
        OnboardingTermsAndPrivacyPolicyResponseListener,
    ) -> Unit =
        { modifier, pagerState, locationPermissionResponseListener, appName, termsAndPrivacyPolicyResponseListener ->
            OnboardingScreen(
                modifier,
                pagerState,
                locationPermissionResponseListener,
                termsAndPrivacyPolicyResponseListener,
                appName,
                false,
                onboardingConfiguration = onboardingConfiguration,
            )
        }
}
