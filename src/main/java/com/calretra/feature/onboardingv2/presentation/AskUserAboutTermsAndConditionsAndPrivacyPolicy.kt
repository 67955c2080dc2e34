/*
 * Pairs the terms-and-conditions URL with the privacy policy URL.
 */
package com.calretra.feature.onboardingv2.presentation

data class AskUserAboutTermsAndConditionsAndPrivacyPolicy(val termsAndConditionsUrl: String, val privacyPolicyUrl: String)
