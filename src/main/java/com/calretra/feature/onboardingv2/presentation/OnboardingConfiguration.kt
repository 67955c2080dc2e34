/*
 * Holds mutable onboarding settings; the terms and privacy option is nullable.
 */
package com.calretra.feature.onboardingv2.presentation

interface OnboardingConfiguration {
    var bottomPartOfCardIntroductionType: BottomPartOfCardIntroductionType
    var askUserAboutTermsAndConditionsAndPrivacyPolicy: AskUserAboutTermsAndConditionsAndPrivacyPolicy?
}
