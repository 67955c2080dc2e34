/*
 * Builds the splash screen and wires it to the onboarding flow. It provides the onboarding and
 * splash configurations through composition locals and keeps two remembered state holders. One
 * holds the onboarding visibility flag and the other holds a text value; both are passed to a
 * wrapper listener and to splashScreenContent, so the two refer to the same values. Before the
 * content is drawn, one LaunchedEffect drives the scale and alpha animations that the content
 * reads. A preview at the end supplies stub listeners and configurations and routes the onboarding
 * pages to OnboardingScreen.
 */
package com.calretra.splash.presentation.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.calretra.feature.onboardingv2.data.repo.OnboardingPageRepositoryImpl
import com.calretra.feature.onboardingv2.domain.OnboardingUserExperienceInformation
import com.calretra.feature.onboardingv2.domain.di.onboardingConfigurationComposition
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingResponseListener
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.feature.onboardingv2.presentation.AskUserAboutTermsAndConditionsAndPrivacyPolicy
import com.calretra.feature.onboardingv2.presentation.BottomPartOfCardIntroductionType
import com.calretra.feature.onboardingv2.presentation.OnboardingConfiguration
import com.calretra.feature.onboardingv2.presentation.compose.OnboardingScreen
import com.calretra.feature.onboardingv2.presentation.compose.elements.CardGradient
import com.calretra.splash.R
import com.calretra.splash.domain.di.splashResourcesConfigurationComposition
import com.calretra.splash.presentation.SplashBackgroundConfiguration
import com.calretra.splash.presentation.SplashLabelConfiguration
import com.calretra.splash.presentation.SplashLogoConfiguration
import com.calretra.splash.presentation.SplashResourcesConfiguration

/**
 * Displays Splash Screen on top of everything.
 *
 * @param onLoadingFinished callback that will be called after finishing displaying after Splash Screen
 * @param shouldShowOnboarding indicates whether Onboarding Screen should be visible
 * @param customBackground called to show background with content
 * @param indicatorOnboarding called to show [OnboardingScreen] indicator
 * @param pagesOnboarding called to show [OnboardingScreen] with content
 * @param isLayoutUnderStatusBar indicates whether layout should be drawn under status bar or not
 *
 */
@Composable
internal fun SplashScreen(
    onLoadingFinished: () -> Unit = {},
    shouldShowOnboarding: Boolean = false,
    customBackground: (@Composable () -> Unit)? = null,
    indicatorOnboarding: @Composable (Modifier, PagerState) -> Unit,
    pagesOnboarding: @Composable (
        Modifier,
        PagerState,
        OnboardingResponseListener,
        String,
        OnboardingTermsAndPrivacyPolicyResponseListener
    ) -> Unit,
    locationPermissionResponseListener: OnboardingResponseListener,
    termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener?,
    appName: String,
    splashConfiguration: SplashResourcesConfiguration,
    onboardingConfiguration: OnboardingConfiguration,
    isLongOnboardingAnimationEnabled: Boolean,
    isLayoutUnderStatusBar: Boolean,
) {
    // Read once per composition and used twice: as the starting value of errorOccurred and as the
    // errorEmptyText argument of the wrapper listener, so both start from the same text.
    val errorEmptyText = stringResource(R.string.error_empty_text)
    // This provider wraps everything below, including the splash content, so any nested composable
    // can read the onboarding configuration through onboardingConfigurationComposition.
    CompositionLocalProvider(
        onboardingConfigurationComposition provides onboardingConfiguration,
    ) {
        // Starts false. The wrapper receives this holder as visibleOfWebView and
        // splashScreenContent receives it as showOnboarding, so both work on one shared holder
        // that survives recomposition.
        val showOnboarding = remember { mutableStateOf(false) }
        // The wrapper receives this holder under the name urlInWebView, and splashScreenContent
        // receives the same holder as errorOccurred.
        val errorOccurred = remember { mutableStateOf(errorEmptyText) }

        // The wrapper is not remembered, so a new instance is built on every recomposition. Each
        // instance still gets the same remembered state holders. The caller's listener may be
        // null, as in the preview, but splashScreenContent always gets this non-null wrapper.
        val extraTermsAndPrivacyPolicyResponseListener =
            ExtraTermsAndPrivacyPolicyResponseListener(
                termsAndPrivacyPolicyResponseListener = termsAndPrivacyPolicyResponseListener,
                onboardingConfiguration = onboardingConfiguration,
                errorEmptyText = errorEmptyText,
                urlInWebView = errorOccurred,
                visibleOfWebView = showOnboarding,
            )

        // The pager state is created here and passed to splashScreenContent as onboardingState, so
        // the indicator and the pages can work from one pager position.
        val onboardingState = rememberPagerState()
        // Both Animatables start at 0f. The content therefore starts at zero scale and zero alpha
        // until runSplashAnimation changes these values.
        val scale = remember { Animatable(0f) }
        val contentAlpha = remember { Animatable(0f) }

        // The key is a constant, so the effect starts once when the composable enters composition
        // and does not restart on recomposition. Later changes to shouldShowOnboarding or
        // onLoadingFinished are not seen by the running coroutine, which keeps the values it
        // captured at launch. The coroutine is cancelled when the composable leaves composition.
        LaunchedEffect(true) {
            runSplashAnimation(
                scale = scale,
                contentAlpha = contentAlpha,
                shouldShowOnboarding = shouldShowOnboarding,
                onLoadingFinished = onLoadingFinished,
            )
        }

        // This provider sits inside the onboarding provider, so the content can read both
        // configurations.
        CompositionLocalProvider(
            splashResourcesConfigurationComposition provides splashConfiguration,
        ) {
            // Receives the same scale and contentAlpha objects that the effect animates, so the
            // drawn content follows their changing values.
            splashScreenContent(
                scale = scale,
                customBackground = customBackground,
                showOnboarding = showOnboarding,
                errorOccurred = errorOccurred,
                extraTermsAndPrivacyPolicyResponseListener = extraTermsAndPrivacyPolicyResponseListener,
                isLayoutUnderStatusBar = isLayoutUnderStatusBar,
                shouldShowOnboarding = shouldShowOnboarding,
                pagesOnboarding = pagesOnboarding,
                isLongOnboardingAnimationEnabled = isLongOnboardingAnimationEnabled,
                contentAlpha = contentAlpha,
                onboardingState = onboardingState,
                locationPermissionResponseListener = locationPermissionResponseListener,
                appName = appName,
                indicatorOnboarding = indicatorOnboarding,
            )
        }
    }
}

/**
 * Builds stub listeners and configurations so that SplashScreen can render without any app-side
 * implementations.
 */
@LightDarkPreview
@Composable
private fun SplashScreenPreview() {
    // Both permission callbacks do nothing, so permission responses have no effect in the preview.
    val locationPermissionResponseListener = object : OnboardingResponseListener {
        override fun onGrantedPermissionLocation() {
            // do nothing in preview
        }

        override fun onDeniedPermissionLocation() {
            // do nothing in preview
        }
    }
    // The logo and the background both use the same placeholder drawable.
    val splashConfiguration = object : SplashResourcesConfiguration {
        override val splashLogoConfiguration = SplashLogoConfiguration(
            res = R.drawable.square_placeholder,
        )
        override val splashBackgroundConfiguration = SplashBackgroundConfiguration(
            res = R.drawable.square_placeholder,
        )

        override val splashLabelConfiguration = SplashLabelConfiguration(
            res = R.drawable.toolbar_logo_sb_84px,
        )
    }
    // Sets the terms prompt to null and chooses the introduction card layout with the skip control
    // on the left.
    val configurationOnboarding = object : OnboardingConfiguration {
        override var bottomPartOfCardIntroductionType =
            BottomPartOfCardIntroductionType.BOTTOM_PART_FOR_INTRODUCTION_PAGE_TYPE_WITH_SKIP_ON_THE_LEFT
        override var askUserAboutTermsAndConditionsAndPrivacyPolicy: AskUserAboutTermsAndConditionsAndPrivacyPolicy? =
            null
    }
    // Always reports the terms as not accepted, and the save call does nothing, so the stored
    // answer never changes.
    val userExperienceInformation = object : OnboardingUserExperienceInformation {
        override val isUserAcceptTermsAndPolicy: Boolean
            get() = false

        override fun saveIsUserAcceptTermsAndPolicy(isUserAccepted: Boolean) {
            // do nothing in preview
        }
    }
    // shouldShowOnboarding and onLoadingFinished keep their defaults of false and a no-op. The
    // indicator draws nothing. The pages lambda forwards its arguments to OnboardingScreen, which
    // gets a new repository instance and zero card elevation.
    SplashScreen(
        locationPermissionResponseListener = locationPermissionResponseListener,
        termsAndPrivacyPolicyResponseListener = null,
        appName = "Preview Splash",
        indicatorOnboarding = { _: Modifier, _: PagerState -> },
        pagesOnboarding = { modifier: Modifier,
            pagerState: PagerState,
            locationPermissionResponseListener: OnboardingResponseListener,
            appName: String,
            termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener ->
            OnboardingScreen(
                modifier = modifier,
                state = pagerState,
                locationPermissionResponseListener = locationPermissionResponseListener,
                appName = appName,
                termsAndPrivacyPolicyResponseListener = termsAndPrivacyPolicyResponseListener,
                repository = OnboardingPageRepositoryImpl(),
                onboardingConfiguration = configurationOnboarding,
                gradientType = CardGradient.HorizontalGradient,
                cardElevation = 0,
                userExperienceInformation = userExperienceInformation
            )
        },
        splashConfiguration = splashConfiguration,
        onboardingConfiguration = configurationOnboarding,
        isLongOnboardingAnimationEnabled = false,
        isLayoutUnderStatusBar = true,
    )
}
