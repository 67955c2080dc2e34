/*
 * Callback contract for terms and privacy policy outcomes: accept, deny, a click on either
 * document, and a close click.
 */
package com.calretra.feature.onboardingv2.domain.listeners

interface OnboardingTermsAndPrivacyPolicyResponseListener  {
    fun onAcceptedTermsAndPrivacyPolicy()
    fun onTermsAndConditionClicked()
    fun onPrivacyPolicyClicked()
    fun onDeniedTermsAndPrivacyPolicy()
    fun onCloseTermsOrPolicyClicked()
}
