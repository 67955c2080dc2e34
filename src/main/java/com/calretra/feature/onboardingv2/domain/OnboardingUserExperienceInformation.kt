/*
 * Contract for reading and saving the user's terms-and-policy acceptance, with a default tag
 * string.
 */
package com.calretra.feature.onboardingv2.domain

interface OnboardingUserExperienceInformation {

    val isUserAcceptTermsAndPolicy: Boolean

    fun saveIsUserAcceptTermsAndPolicy(isAccepted: Boolean)

    val IS_USER_ACCEPTED_TERMS_AND_POLICY_TAG: String
        get() = "isUserAcceptTermsAndPolicyTag"
}
