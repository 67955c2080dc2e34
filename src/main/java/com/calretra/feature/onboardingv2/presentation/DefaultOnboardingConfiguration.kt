/*
 * Singleton default configuration: skip placed at the bottom, and the terms-and-policy URLs left
 * unset as null.
 */
package com.calretra.feature.onboardingv2.presentation

object DefaultOnboardingConfiguration : OnboardingConfiguration {
    override var bottomPartOfCardIntroductionType: BottomPartOfCardIntroductionType = BottomPartOfCardIntroductionType.BOTTOM_PART_FOR_INTRODUCTION_PAGE_TYPE_WITH_SKIP_ON_THE_BOTTOM
    override var askUserAboutTermsAndConditionsAndPrivacyPolicy: AskUserAboutTermsAndConditionsAndPrivacyPolicy? = null

}
