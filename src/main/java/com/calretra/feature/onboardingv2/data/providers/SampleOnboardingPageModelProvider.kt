/*
 * Feeds Compose previews one OnboardingPageModel for each of the seven page types, three
 * introduction and four permission, so every title, description and button mapping can be
 * rendered.
 */
package com.calretra.feature.onboardingv2.data.providers

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.calretra.feature.onboardingv2.data.IntroductionPageType
import com.calretra.feature.onboardingv2.data.PermissionPageType
import com.calretra.feature.onboardingv2.data.model.OnboardingPage
import com.calretra.feature.onboardingv2.presentation.model.OnboardingPageModel

/**
 * This file contain all classes related to onboarding data.
 *
 */

class SampleOnboardingPageModelProvider : PreviewParameterProvider<OnboardingPageModel> {
    /**
     * Each read of the getter constructs fresh page and model objects in the same order,
     * introduction pages first.
     */
    override val values: Sequence<OnboardingPageModel>
        get() = sequenceOf(
            OnboardingPageModel(OnboardingPage.IntroductionPage(IntroductionPageType.PAGE_GO_LOCAL)),
            OnboardingPageModel(OnboardingPage.IntroductionPage(IntroductionPageType.PAGE_SCAN_AND_ENGAGE)),
            OnboardingPageModel(OnboardingPage.IntroductionPage(IntroductionPageType.PAGE_INSTANT_BUY)),
            OnboardingPageModel(OnboardingPage.PermissionPage(PermissionPageType.PAGE_PERMISSION_LOCATION)),
            OnboardingPageModel(OnboardingPage.PermissionPage(PermissionPageType.PAGE_PERMISSION_LOCATION_SINGLE_OPTION)),
            OnboardingPageModel(OnboardingPage.PermissionPage(PermissionPageType.PAGE_PERMISSION_LOCATION_REPEAT)),
            OnboardingPageModel(OnboardingPage.PermissionPage(PermissionPageType.PAGE_TERMS_AND_PRIVACY_POLICY)),
        )

    /**
     * Evaluated once at construction by walking the sequence, giving 7; an entry added above
     * changes it without further edits.
     */
    override val count: Int = values.count()
}
