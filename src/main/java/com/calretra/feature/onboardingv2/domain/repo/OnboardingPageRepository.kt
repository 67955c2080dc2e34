/*
 * Contract supplying onboarding page lists for terms and policy, location, and common pages, plus
 * one list built from three flags.
 */
package com.calretra.feature.onboardingv2.domain.repo

import com.calretra.feature.onboardingv2.data.model.OnboardingPage

interface OnboardingPageRepository {

    fun getTermsAndPrivacyPolicyOnboardingPagesList(): List<OnboardingPage>

    fun getLocationOnboardingPagesList(): List<OnboardingPage>

    fun getCommonOnboardingPagesList(): List<OnboardingPage>

    fun generatePageList(isLocationEnabled: Boolean, showOnlyLocationRequestPage: Boolean, showOnlyTermsAndPrivacyPolicy: Boolean) : List<OnboardingPage>

}
