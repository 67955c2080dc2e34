/*
 * Wraps the shared splash composable from the splash presentation package. It supplies fixed logo,
 * label and background resources and a vendor logo image. Every other argument is passed through
 * unchanged, including the onboarding indicator and page composables and both listeners. When
 * appName is omitted, it falls back to the application label read from the package manager.
 */
package com.calretra.sdk.appspecific.china.splash

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.google.accompanist.pager.PagerState
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingResponseListener
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.feature.onboardingv2.presentation.OnboardingConfiguration
import com.calretra.splash.presentation.SplashResourcesConfiguration
import com.calretra.splash.presentation.SplashLogoConfiguration
import com.calretra.splash.presentation.SplashBackgroundConfiguration
import com.calretra.splash.presentation.SplashLabelConfiguration

/**
 * Default values are evaluated at composition time, so the appName default reads LocalContext from
 * the calling composition.
 */
@Composable
fun SplashScreen(
    onLoadingFinished: () -> Unit = {},
    shouldShowOnboarding: Boolean = false,
    indicatorOnboarding: @Composable (
        modifier: Modifier,
        pagerState: PagerState
    ) -> Unit,
    pagesOnboarding: @Composable (
        modifier: Modifier,
        pagerState: PagerState,
        locationPermissionResponseListener: OnboardingResponseListener,
        privacyPolicyUrl: String,
        termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener
    ) -> Unit,
    locationPermissionResponseListener: OnboardingResponseListener,
    termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener,
    appName: String = LocalContext.current.packageManager
        .getApplicationLabel(LocalContext.current.applicationInfo).toString(),
    isLongOnboardingAnimationEnabled: Boolean = true,
    isLayoutUnderStatusBar: Boolean = true,
    onboardingConfiguration: OnboardingConfiguration
) {
    // This object is declared in the composable body without remember, so a new configuration
    // object is created on every recomposition.
    val splashConfig = object : SplashResourcesConfiguration {
        // The logo uses the ic_splash_logo drawable with the arguments 91 and 91. The label below
        // uses ic_calretra_inside with 144 and 32.
        override val splashLogoConfiguration =
            SplashLogoConfiguration(91, 91, R.drawable.ic_splash_logo)
        override val splashBackgroundConfiguration = SplashBackgroundConfiguration(0)
        override val splashLabelConfiguration =
            SplashLabelConfiguration(144, 32, R.drawable.ic_calretra_inside)
    }
    // This call uses the fully qualified name because the wrapper shares the simple name
    // SplashScreen, so an unqualified call would resolve to this function and recurse. The vendor
    // logo is fixed to logo_em, cropped to fill its bounds.
    com.calretra.splash.presentation.compose.SplashScreen(
        onLoadingFinished = onLoadingFinished,
        shouldShowOnboarding = shouldShowOnboarding,
        vendorLogo = {
            Image(
                painterResource(id = R.drawable.logo_em),
                "vendor_logo",
                contentScale = ContentScale.Crop
            )
        },
        indicatorOnboarding = indicatorOnboarding,
        pagesOnboarding = pagesOnboarding,
        locationPermissionResponseListener = locationPermissionResponseListener,
        termsAndPrivacyPolicyResponseListener = termsAndPrivacyPolicyResponseListener,
        appName = appName,
        splashResourcesConfiguration = splashConfig,
        isLongOnboardingAnimationEnabled = isLongOnboardingAnimationEnabled,
        isLayoutUnderStatusBar = isLayoutUnderStatusBar,
        onboardingConfiguration = onboardingConfiguration
    )
}
