/*
 * Permission-style onboarding page kinds: terms acceptance and three location request variants.
 */
package com.calretra.feature.onboardingv2.data

enum class PermissionPageType : PageType {
    PAGE_TERMS_AND_PRIVACY_POLICY,
    PAGE_PERMISSION_LOCATION,
    PAGE_PERMISSION_LOCATION_SINGLE_OPTION,
    PAGE_PERMISSION_LOCATION_REPEAT,
}
