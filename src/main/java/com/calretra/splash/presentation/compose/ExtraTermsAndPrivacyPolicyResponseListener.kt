/*
 * Forwards every terms-and-privacy callback to an optional inner listener and also drives two
 * Compose states shared with the caller: the URL for a web view and whether that web view is
 * shown. The terms and privacy clicks first forward, then write the matching URL from the
 * onboarding configuration and show the view. Closing forwards and hides it. When the inner
 * listener is null, only the state updates happen.
 */
package com.calretra.splash.presentation.compose

import androidx.compose.runtime.MutableState
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.feature.onboardingv2.presentation.OnboardingConfiguration

class ExtraTermsAndPrivacyPolicyResponseListener(
    private val termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener?,
    private val onboardingConfiguration: OnboardingConfiguration,
    private val errorEmptyText: String,
    private val urlInWebView: MutableState<String>,
    private val visibleOfWebView: MutableState<Boolean>
) : OnboardingTermsAndPrivacyPolicyResponseListener {
    override fun onAcceptedTermsAndPrivacyPolicy() {
        termsAndPrivacyPolicyResponseListener?.onAcceptedTermsAndPrivacyPolicy()
    }

    override fun onDeniedTermsAndPrivacyPolicy() {
        termsAndPrivacyPolicyResponseListener?.onDeniedTermsAndPrivacyPolicy()
    }

    override fun onTermsAndConditionClicked() {
        termsAndPrivacyPolicyResponseListener?.onTermsAndConditionClicked()
        // If askUserAboutTermsAndConditionsAndPrivacyPolicy is null, or its URL is null,
        // errorEmptyText goes into the URL state instead, and the web view is still shown.
        urlInWebView.value =
            onboardingConfiguration.askUserAboutTermsAndConditionsAndPrivacyPolicy?.termsAndConditionsUrl
                ?: errorEmptyText
        visibleOfWebView.value = true
    }

    override fun onPrivacyPolicyClicked() {
        termsAndPrivacyPolicyResponseListener?.onPrivacyPolicyClicked()
        urlInWebView.value =
            onboardingConfiguration.askUserAboutTermsAndConditionsAndPrivacyPolicy?.privacyPolicyUrl
                ?: errorEmptyText
        visibleOfWebView.value = true
    }

    override fun onCloseTermsOrPolicyClicked() {
        termsAndPrivacyPolicyResponseListener?.onCloseTermsOrPolicyClicked()
        // The URL state is left unchanged here. The next terms or privacy click overwrites it
        // before the view is shown again.
        visibleOfWebView.value = false
    }

}
