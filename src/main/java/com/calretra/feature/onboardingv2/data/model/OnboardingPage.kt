/*
 * Maps each onboarding page type to the string resources shown for it: title, description,
 * optional alert text and button labels. OnboardingPage wraps a PageType, and every getter picks
 * its resource with a when over that type, falling back to R.string.error for types it does not
 * list. IntroductionPage and PermissionPage only fix which enum may be passed, and PermissionPage
 * adds the negative button label.
 */
package com.calretra.feature.onboardingv2.data.model

import androidx.annotation.StringRes
import com.calretra.feature.onboardingv2.R
import com.calretra.feature.onboardingv2.data.IntroductionPageType
import com.calretra.feature.onboardingv2.data.PageType
import com.calretra.feature.onboardingv2.data.PermissionPageType

/**
 * This file contain all classes related to onboarding data of[OnboardingPage].
 *
 */

sealed class OnboardingPage(val type: PageType) {

    /**
     * The two first location variants share one title, and the repeat variant has its own.
     */
    @get:StringRes
    val resourcesTitle: Int
        get() = when (type) {
            IntroductionPageType.PAGE_GO_LOCAL -> R.string.label_title_go_local
            IntroductionPageType.PAGE_SCAN_AND_ENGAGE -> R.string.label_title_scan_and_engage
            IntroductionPageType.PAGE_INSTANT_BUY -> R.string.label_title_buy_instantly
            PermissionPageType.PAGE_PERMISSION_LOCATION,
            PermissionPageType.PAGE_PERMISSION_LOCATION_SINGLE_OPTION,
            -> R.string.label_title_location_permission

            PermissionPageType.PAGE_PERMISSION_LOCATION_REPEAT ->
                R.string.label_title_location_permission_repeat

            PermissionPageType.PAGE_TERMS_AND_PRIVACY_POLICY ->
                R.string.label_title_terms_and_privacy_policy
            else -> R.string.error
        }

    /**
     * Same mapping shape as the title, with the two first location variants again sharing one
     * description.
     */
    @get:StringRes
    val resourcesDescription: Int
        get() = when (type) {
            IntroductionPageType.PAGE_GO_LOCAL -> R.string.label_description_app_makes_shopping_better
            IntroductionPageType.PAGE_SCAN_AND_ENGAGE -> R.string.label_description_if_you_see_the_round_blue_logo_somewhere
            IntroductionPageType.PAGE_INSTANT_BUY -> R.string.label_description_we_ll_save_your_checkout_data_and_payment
            PermissionPageType.PAGE_PERMISSION_LOCATION,
            PermissionPageType.PAGE_PERMISSION_LOCATION_SINGLE_OPTION,
            -> R.string.label_description_location_permission

            PermissionPageType.PAGE_PERMISSION_LOCATION_REPEAT ->
                R.string.label_description_location_permission_repeat

            PermissionPageType.PAGE_TERMS_AND_PRIVACY_POLICY ->
                R.string.label_description_terms_and_privacy_policy
            else -> R.string.error
        }

    /**
     * Null means the page has no extra alert line; only PAGE_GO_LOCAL and the two first location
     * variants get one, so the repeat and terms pages return null.
     */
    @get:StringRes
    val resourcesAdditionalAlertInformation: Int?
        get() = when (type) {
            IntroductionPageType.PAGE_GO_LOCAL -> R.string.label_skip
            PermissionPageType.PAGE_PERMISSION_LOCATION,
            PermissionPageType.PAGE_PERMISSION_LOCATION_SINGLE_OPTION,
            -> R.string.label_secure_location_sharing
            else -> null
        }

    /**
     * Lists only permission types, so an introduction page reaches the else branch and gets
     * R.string.error.
     */
    @get:StringRes
    val confirmButtonText: Int
        get() = when (type) {
            PermissionPageType.PAGE_PERMISSION_LOCATION,
            PermissionPageType.PAGE_PERMISSION_LOCATION_SINGLE_OPTION,
            -> R.string.button_label_check_the_best_local_offers

            PermissionPageType.PAGE_PERMISSION_LOCATION_REPEAT ->
                R.string.button_label_i_want_to_see_local_offers

            PermissionPageType.PAGE_TERMS_AND_PRIVACY_POLICY ->
                R.string.button_label_agree
            else -> R.string.error
        }

    /**
     * Restricting the constructor to IntroductionPageType keeps permission types out of this
     * subclass.
     */
    class IntroductionPage(type: IntroductionPageType) : OnboardingPage(type)

    class PermissionPage(type: PermissionPageType) : OnboardingPage(type) {
        /**
         * type is still seen as PageType here, so the when keeps an else branch even though only
         * permission types can be passed to this subclass.
         */
        @get:StringRes
        val negativeButtonText: Int
            get() = when (type) {
                PermissionPageType.PAGE_PERMISSION_LOCATION,
                PermissionPageType.PAGE_PERMISSION_LOCATION_SINGLE_OPTION,
                -> R.string.button_label_don_t_show_me_local_offers

                PermissionPageType.PAGE_PERMISSION_LOCATION_REPEAT ->
                    R.string.button_label_no_i_m_okay_to_miss_out

                PermissionPageType.PAGE_TERMS_AND_PRIVACY_POLICY ->
                    R.string.button_label_disagree
                else -> R.string.error
            }
    }
}
