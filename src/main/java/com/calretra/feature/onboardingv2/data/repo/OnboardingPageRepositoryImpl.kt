/*
 * Chooses the ordered onboarding pages to show from three flags. generatePageList combines the
 * fixed lists returned by the other three methods, each of which builds new page objects on every
 * call.
 */
package com.calretra.feature.onboardingv2.data.repo

import com.calretra.feature.onboardingv2.data.IntroductionPageType
import com.calretra.feature.onboardingv2.data.PermissionPageType
import com.calretra.feature.onboardingv2.data.model.OnboardingPage
import com.calretra.feature.onboardingv2.domain.repo.OnboardingPageRepository

class OnboardingPageRepositoryImpl : OnboardingPageRepository {
    override fun generatePageList(
        isLocationEnabled: Boolean,
        showOnlyLocationRequestPage: Boolean,
        showOnlyTermsAndPrivacyPolicy: Boolean,
    ): List<OnboardingPage> {
        return buildList {
            // The terms flag wins over the others: when true, the result is only the terms page,
            // whatever the location flags are.
            if (showOnlyTermsAndPrivacyPolicy) {
                addAll(getTermsAndPrivacyPolicyOnboardingPagesList())
            } else {
                // Introduction pages come before the location page. Example: all flags false gives
                // three introduction pages plus one location page, four in total.
                if (!showOnlyLocationRequestPage) {
                    addAll(getCommonOnboardingPagesList())
                }

                // With location already enabled and showOnlyLocationRequestPage true, nothing is
                // added and the list is empty.
                if (!isLocationEnabled) {
                    addAll(getLocationOnboardingPagesList())
                }
            }
        }
    }

    override fun getCommonOnboardingPagesList(): List<OnboardingPage> {
        return listOf(
            OnboardingPage.IntroductionPage(IntroductionPageType.PAGE_GO_LOCAL),
            OnboardingPage.IntroductionPage(IntroductionPageType.PAGE_SCAN_AND_ENGAGE),
            OnboardingPage.IntroductionPage(IntroductionPageType.PAGE_INSTANT_BUY),
        )
    }

    override fun getLocationOnboardingPagesList(): List<OnboardingPage> {
        return listOf(
            OnboardingPage.PermissionPage(PermissionPageType.PAGE_PERMISSION_LOCATION_SINGLE_OPTION),
        )
    }

    override fun getTermsAndPrivacyPolicyOnboardingPagesList(): List<OnboardingPage> {
        return listOf(
            OnboardingPage.PermissionPage(PermissionPageType.PAGE_TERMS_AND_PRIVACY_POLICY),
        )
    }
}
