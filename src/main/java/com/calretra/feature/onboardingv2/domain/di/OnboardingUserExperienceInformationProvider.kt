/*
 * Global holder for the user experience information instance, which must be assigned before any
 * read.
 */
package com.calretra.feature.onboardingv2.domain.di

import com.calretra.feature.onboardingv2.domain.OnboardingUserExperienceInformation

object OnboardingUserExperienceInformationProvider {
    lateinit var userExperienceInformation: OnboardingUserExperienceInformation
}
