/*
 * Adapts the shared onboarding composable for this app variant. Caller arguments pass through
 * unchanged, while the page repository, gradient, elevation, an unnamed boolean and the user
 * experience information are fixed or looked up here. Besides the provider lookup nothing is
 * computed, and control goes straight into the shared screen with the caller's PagerState and
 * listeners.
 */
package com.calretra.appspecific.china.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.calretra.feature.onboardingv2.data.repo.OnboardingPageRepositoryImpl
import com.calretra.feature.onboardingv2.domain.di.OnboardingUserExperienceInformationProvider
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingResponseListener
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.feature.onboardingv2.presentation.OnboardingConfiguration
import com.calretra.feature.onboardingv2.presentation.compose.elements.CardGradient
import com.calretra.feature.onboardingv2.presentation.compose.elements.DirectionLinearType

/**
 * Wraps the shared onboarding screen with a fixed page repository, a right-top linear card
 * gradient and a card elevation of 10. appName defaults to the installed app's label.
 */
@Composable
internal fun OnboardingScreen(
    modifier: Modifier = Modifier,
    state: PagerState = rememberPagerState(),
    locationPermissionResponseListener: OnboardingResponseListener,
    termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener,
    appName: String = LocalContext.current.packageManager.getApplicationLabel(LocalContext.current.applicationInfo).toString(),
    isLocationEnabled: Boolean = false,
    showOnlyLocationRequestPage: Boolean = false,
    onboardingConfiguration: OnboardingConfiguration,
    onboardingIntroductionFinishedAction: () -> Unit = {},
) {

    // Read from the global provider each time this function composes, without remember, so
    // whatever the provider holds then is forwarded.
    val userExperienceInformation = OnboardingUserExperienceInformationProvider.userExperienceInformation

    // Fully qualified so the call reaches the shared composable, not this same-named wrapper.
    // Kotlin allows positional arguments after named ones only when each earlier named argument
    // sits in its own declared position, so the first seven must keep the callee's parameter order
    // or this stops compiling. OnboardingPageRepositoryImpl() is constructed anew on every
    // recomposition.
    com.calretra.feature.onboardingv2.presentation.compose.OnboardingScreen(
        modifier = modifier,
        state = state,
        locationPermissionResponseListener

        =locationPermissionResponseListener,
        termsAndPrivacyPolicyResponseListener = termsAndPrivacyPolicyResponseListener,
        appName = appName,
        isLocationEnabled = isLocationEnabled,
        onboardingIntroductionFinishedAction = onboardingIntroductionFinishedAction,
        OnboardingPageRepositoryImpl(),
        false,
        onboardingConfiguration = onboardingConfiguration,
        showOnlyLocationRequestPage = showOnlyLocationRequestPage,
        gradientType = CardGradient.LinearGradient(DirectionLinearType.RIGHT_TOP_CORNER),
        cardElevation = 10,
        userExperienceInformation = userExperienceInformation
    )
}
