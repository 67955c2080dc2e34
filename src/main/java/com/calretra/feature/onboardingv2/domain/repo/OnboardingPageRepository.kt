package com.calretra.feature.onboardingv2.domain.repo

import com.calretra.feature.onboardingv2.data.model.OnboardingPage

internal interface OnboardingPageRepository {

    val termsAndPrivacyPolicyOnboardingPagesList: List<OnboardingPage>

    val locationOnboardingPagesList: List<OnboardingPage>

    val commonOnboardingPagesList: List<OnboardingPage>

    /**
     * Builds the page list from three flags; their precedence is left to each implementation.
     */
    fun generatePageList(isLocationEnabled: Boolean, showOnlyLocationRequestPage: Boolean, showOnlyTermsAndPrivacyPolicy: Boolean) : List<OnboardingPage>

}
