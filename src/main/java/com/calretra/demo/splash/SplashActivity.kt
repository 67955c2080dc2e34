package com.calretra.demo.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import com.calretra.base.R
import com.calretra.demo.BaseApp
import com.calretra.demo.DependencyProvider
import com.calretra.demo.presentation.OnboardingFragment
import com.calretra.demo.presentation.splashOnboardingIndicatorContent
import com.calretra.demo.presentation.splashOnboardingScreenContent
import com.calretra.demo.utilities.FeatureUtils
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingResponseListener
import com.calretra.sdk.appspecific.china.splash.ChinaSplashLogoConfiguration
import com.calretra.splash.presentation.SplashBackgroundConfiguration
import com.calretra.splash.presentation.SplashLabelConfiguration
import com.calretra.splash.presentation.SplashLogoConfiguration
import com.calretra.splash.presentation.SplashResourcesConfiguration
import com.calretra.splash.presentation.compose.SplashScreen

/**
 * Launcher activity. It shows the splash animation, then the PIN or fingerprint protection when
 * the user has set one, and then opens ContentActivity with its own launch intent.
 */
class SplashActivity : AppCompatActivity(), SplashFingerprintHandler {

    private lateinit var splashNavigator: SplashNavigatorImpl
    private lateinit var protectedScreenNavigator: ProtectedScreenNavigator

    private val splashResourcesConfiguration = object : SplashResourcesConfiguration {
        override val splashLogoConfiguration = SplashLogoConfiguration(
            ChinaSplashLogoConfiguration.LOGO_WIDTH,
            ChinaSplashLogoConfiguration.LOGO_HEIGHT,
            R.drawable.ic_splash_logo
        )
        override val splashBackgroundConfiguration = SplashBackgroundConfiguration(R.drawable.splash_background)
        override val splashLabelConfiguration =
            SplashLabelConfiguration(144, 32, R.drawable.ic_calretra_inside)
    }

    /**
     * Only the onboarding pages ask for location; a grant starts the location provider.
     */
    private val locationPermissionResponseListener = object : OnboardingResponseListener {
        override fun onGrantedPermissionLocation() {
            (application as BaseApp).restartLocationProvider()
        }

        override fun onDeniedPermissionLocation() = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        splashNavigator = DependencyProvider.getInstance().getSplashNavigator(this)
        protectedScreenNavigator = ProtectedScreenNavigatorImpl(this, R.id.splash_protection_container)
        findViewById<ComposeView>(R.id.splash_compose)!!.setContent {
            SplashScreen(
                onLoadingFinished = { onSplashFinished() },
                indicatorOnboarding = splashOnboardingIndicatorContent,
                pagesOnboarding = splashOnboardingScreenContent,
                locationPermissionResponseListener = locationPermissionResponseListener,
                termsAndPrivacyPolicyResponseListener = null,
                appName = getString(R.string.app_name),
                splashConfiguration = splashResourcesConfiguration,
                onboardingConfiguration = OnboardingFragment.configuration,
                isLongOnboardingAnimationEnabled = false,
                isLayoutUnderStatusBar = true,
            )
        }
    }

    /**
     * A stored PIN asks for the PIN (when the feature is on), else a fingerprint when the user
     * turned it on; without either the content opens at once.
     */
    private fun onSplashFinished() {
        val userProvider = DependencyProvider.getInstance().appDataProvider().userProvider
        when {
            FeatureUtils.isPinProtectionEnabled() && !userProvider.getPinProtection().isNullOrEmpty() ->
                protectedScreenNavigator.setPinFragment()
            userProvider.touchId -> protectedScreenNavigator.setFingerprintFragment()
            else -> splashNavigator.startContentActivity()
        }
    }

    override fun onPinSuccess() = splashNavigator.startContentActivity()

    /**
     * The PIN screen stays and has already cleared the entry.
     */
    override fun onPinFailure() = Unit

    override fun onFingerprintSuccess() = splashNavigator.startContentActivity()

    /**
     * The fingerprint prompt stays for another try.
     */
    override fun onFingerprintFailure() = Unit
}
