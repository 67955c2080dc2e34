/*
 * Persists whether the user accepted the terms and privacy policy in shared preferences, and reads
 * it back under the same key.
 */
package com.calretra.feature.onboardingv2.data

import com.calretra.common.dataprovider.SharedPreferenceProvider
import com.calretra.feature.onboardingv2.domain.OnboardingUserExperienceInformation

/**
 * This file contain all classes related to onboarding user information.
 *
 */

class DefaultOnboardingUserExperienceInformationImpl constructor(
    private val preferences: SharedPreferenceProvider,
) : OnboardingUserExperienceInformation {

    override fun saveIsUserAcceptTermsAndPolicy(isAccepted: Boolean) {
        preferences.put(IS_USER_ACCEPTED_TERMS_AND_POLICY_TAG, isAccepted)
    }

    /**
     * Reads false until saveIsUserAcceptTermsAndPolicy has stored a value.
     */
    override val isUserAcceptTermsAndPolicy: Boolean
        get() = preferences.getBoolean(IS_USER_ACCEPTED_TERMS_AND_POLICY_TAG, false)
}
