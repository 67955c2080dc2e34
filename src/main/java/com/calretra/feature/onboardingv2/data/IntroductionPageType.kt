package com.calretra.feature.onboardingv2.data

/**
 * This file contain all classes related to onboarding data.
 *
 */

enum class IntroductionPageType : PageType {
    /**
     * Each constant needs a branch in OnboardingPage's lookups, or it shows the error string.
     */
    PAGE_GO_LOCAL,
    PAGE_SCAN_AND_ENGAGE,
    PAGE_INSTANT_BUY,
}
