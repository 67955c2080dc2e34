/*
 * Adapts an OnboardingPage for display, exposing its resource ids and which view group to show;
 * each property reads pageEntity on every access, so reassigning it updates all values.
 */
package com.calretra.feature.onboardingv2.presentation.model

import com.calretra.feature.onboardingv2.data.model.OnboardingPage

class OnboardingPageModel(var pageEntity: OnboardingPage) {

    val title: Int
        get() = pageEntity.resourcesTitle

    val description: Int
        get() = pageEntity.resourcesDescription

    val resourcesAdditionalInformation: Int?
        get() = pageEntity.resourcesAdditionalAlertInformation

    val isIntroductionViewsVisible: Boolean
        get() = pageEntity is OnboardingPage.IntroductionPage

    val isPermissionViewsVisible: Boolean
        get() = pageEntity is OnboardingPage.PermissionPage

    val positiveButtonText: Int
        get() = pageEntity.confirmButtonText

    val negativeButtonText: Int?
        get() {
            // Only permission pages have a negative button; the cast is explicit because a mutable
            // property cannot be smart-cast.
            return if (pageEntity is OnboardingPage.PermissionPage)
                (pageEntity as OnboardingPage.PermissionPage).negativeButtonText
            else
                null
        }

}
