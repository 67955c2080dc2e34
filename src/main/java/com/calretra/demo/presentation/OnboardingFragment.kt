/*
 * Hosts the Compose OnboardingScreen and answers its callbacks. A location answer, granted or
 * denied, ends in close, and a grant first restarts the location provider. The terms callbacks
 * either notify the registered listeners that the terms were accepted or open the agreement
 * screens. Finishing the introduction also calls close, which asks the content navigator to remove
 * the tutorial fragment.
 */
package com.calretra.demo.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.calretra.appspecific.china.presentation.OnboardingScreen
import com.calretra.demo.BaseApp
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.permission.DESTINATION
import com.calretra.demo.content.permission.DEST_LOCATION
import com.calretra.demo.listeners.TermsAndPolicyAcceptedListenerProvider
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingResponseListener
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.feature.onboardingv2.presentation.DefaultOnboardingConfiguration
import com.calretra.feature.onboardingv2.presentation.OnboardingConfiguration

/**
 * Onboarding pages over the content, in the dialog container. Opened with DESTINATION =
 * DEST_LOCATION it shows only the location request page. It removes itself when the pages are
 * done or the location answer is given.
 */
class OnboardingFragment : BaseFragment() {

    /**
     * On a grant the app's location provider is restarted before the fragment closes.
     */
    private val locationPermissionResponseListener = object : OnboardingResponseListener {
        override fun onGrantedPermissionLocation() {
            (requireActivity().application as BaseApp).restartLocationProvider()
            close()
        }

        override fun onDeniedPermissionLocation() = close()
    }

    /**
     * Accepting does not close the fragment; it only notifies every listener registered in
     * TermsAndPolicyAcceptedListenerProvider.
     */
    private val termsAndPrivacyPolicyResponseListener =
        object : OnboardingTermsAndPrivacyPolicyResponseListener {
            override fun onAcceptedTermsAndPrivacyPolicy() {
                TermsAndPolicyAcceptedListenerProvider.listeners.forEach { it.notifyAboutAccepted() }
            }

            // Both links open their agreement screen through the navigator built for this
            // fragment.
            override fun onTermsAndConditionClicked() =
                DependencyProvider.getInstance().getAgreementsNavigator(this@OnboardingFragment)
                    .setTermsAndConditionsFragment()

            override fun onPrivacyPolicyClicked() =
                DependencyProvider.getInstance().getAgreementsNavigator(this@OnboardingFragment)
                    .setPrivacyPolicyFragment()

            // Denying the terms or closing the terms page needs no action here.
            override fun onDeniedTermsAndPrivacyPolicy() = Unit

            override fun onCloseTermsOrPolicyClicked() = Unit
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // This is read once for each view; with no arguments, or with another destination, it is
        // false.
        val onlyLocation = arguments?.getString(DESTINATION) == DEST_LOCATION
        setContent {
            OnboardingScreen(
                locationPermissionResponseListener = locationPermissionResponseListener,
                termsAndPrivacyPolicyResponseListener = termsAndPrivacyPolicyResponseListener,
                showOnlyLocationRequestPage = onlyLocation,
                onboardingConfiguration = configuration,
                onboardingIntroductionFinishedAction = { close() },
            )
        }
    }

    override fun shouldShowNavigation(): Boolean = false

    /**
     * Every path that finishes onboarding ends here; requireActivity throws if the fragment is no
     * longer attached.
     */
    private fun close() {
        DependencyProvider.getInstance().getContentScreenNavigator(requireActivity())
            .removeTutorialFragment()
    }

    companion object {
        /**
         * The onboarding configuration shared by this fragment and the splash onboarding pages.
         */
        val configuration: OnboardingConfiguration = DefaultOnboardingConfiguration
    }
}
