/*
 * Collects the string keys of feature settings as compile-time constants, so every user refers to
 * one shared name instead of repeating a literal. Each value is the key string itself, and most
 * constant names mirror their values in upper case, with the exceptions noted below. Because they
 * are const val, the strings are inlined wherever they are used. Renaming a value therefore
 * changes every use on the next build, but it does not change any key already stored in a config
 * source.
 */
package com.calretra.config

interface FeatureConstants {
    /**
     * The constants live in the companion, so they are reached as FeatureConstants.NAME without
     * any instance.
     */
    companion object {
        /**
         * The string value, not the constant name, is the key. Changing a value here without
         * changing the config that supplies it breaks the match.
         */
        const val IS_PARTNER_API_KEY_HEADER_ENABLED = "is_partner_api_key_header_enabled"
        const val IS_DEVICE_ID_HEADER_ENABLED = "is_device_id_header_enabled"
        const val IS_ACCEPT_LANG_HEADER_ENABLED = "is_accept_lang_header_enabled"
        const val IS_BACKGROUND_LISTENING_ENABLED = "is_background_listening_enabled"
        const val NOTIFICATION_CENTER_ENABLED = "notification_center_enabled"
        const val PHONE_NUMBER_LOGIN_ENABLED = "phone_number_login_enabled"
        const val IS_PIN_PROTECTION_ENABLED = "is_pin_protection_enabled"
        /**
         * Long keys are wrapped only for line width; the value is the single string on the next
         * line.
         */
        const val USER_ACCOUNT_DELETION_OPTION_ENABLED =
            "user_account_deletion_option_enabled"
        const val TUTORIAL_ENABLED = "tutorial_enabled"
        const val CUSTOM_RESOLVER_ENABLED = "custom_resolver_enabled"
        const val MERCHANT_OPT_IN_PREFERENCE = "merchant_opt_in_preference"
        const val INITIAL_SCREEN = "initial_screen"
        const val SCAN_ON_DEMAND = "scan_on_demand"
        const val TRANSACTION_SUMMARY_SHOW_MERCHANT_NAME =
            "transaction_summary_show_merchant_name"
        const val CUSTOM_MESSAGE_FOR_FAILED_PRODUCT_SCAN =
            "custom_message_for_failed_product_scan"
        const val SHOW_CANCELED_ORDERS = "show_canceled_orders"
        const val MENU_ITEM_FAQ_MOVE_TO_TOP = "menu_item_faq_move_to_top"
        const val SSP_ENABLED = "ssp_enabled"
        const val TOPUP_MERCHANT_ID = "topup_merchant_id"
        const val TOPUP_TAG_CATEGORY_NAME = "topup_tag_category_name"
        const val TOPUP_MOBILE_CATEGORY_NAME = "topup_mobile_category_name"
        const val TOPUP_ENTERTAINMENT_CATEGORY_NAME = "topup_entertainment_category_name"
        const val TOPUP_BILL_PAYMENT_CATEGORY_NAME = "topup_bill_payment_category_name"
        const val TEST_AFFILIATE_ID = "test_affiliate_id"
        const val USE_SLIDER = "use_slider"
        const val MENU_ITEM_PAYMENT_METHODS_ENABLED = "menu_item_payment_methods_enabled"
        const val ADD_ADDRESS_FROM_PAYMENT_VIEW_ENABLED =
            "add_address_from_payment_view_enabled"
        const val IN_THE_AREA_ENABLED = "in_the_area_enabled"
        const val GEOFENCE_ENABLED = "geofence_enabled"
        /**
         * The constant name drops the is_ prefix that its value keeps, so a search for the config
         * key must use is_update_alert_enabled.
         */
        const val UPDATE_ALERT_ENABLED = "is_update_alert_enabled"
        const val PRODUCT_ACT_FLAG_ENABLED = "product_act_flag_enabled"
        const val HIDE_STORE_ITEM_NAME = "hide_store_item_name"
        const val STORE_PICKUP_PRESELECTED_BY_DEFAULT =
            "store_pickup_preselected_by_default"
        const val BOTTOM_NAVIGATION_ENABLED = "bottom_navigation_enabled"
        const val SIDE_NAVIGATION_ENABLED = "side_navigation_enabled"
        const val GUEST_ACCOUNT_ENABLED = "guest_account_enabled"
        const val PRODUCT_TAC_ENABLED = "product_tac_enabled"
        const val PRICE_SUBTOTAL_INCLUDES_TAX = "price_subtotal_includes_tax"
        /**
         * This key is distinct from DATE_FORMAT_HUMAN_READABLE_ACTIVITIES and
         * DATE_AND_TIME_FORMAT_HUMAN_READABLE_ACTIVITIES further down; the three are separate
         * strings.
         */
        const val DATE_FORMAT_HUMAN_READABLE = "date_format_human_readable"
        const val OFFER_SCREEN = "offer_screen"
        const val AFFILIATE_REQUIRED = "affiliate_required"
        const val SHOW_PROCESSING_ORDERS = "show_processing_orders"
        const val CUSTOM_ORDER_DETAILS_HEAD = "custom_order_details_head"
        const val TERMS_CONDITIONS_URL = "terms_conditions_url"
        const val PRIVACY_POLICY_URL = "privacy_policy_url"
        const val LAST_NAME_BEFORE_FIRST_NAME = "last_name_before_first_name"
        const val SHOW_OUT_OF_STOCK_DIALOG_TITLE = "show_out_of_stock_dialog_title"
        const val PRESELECTED_COUNTRY_IN_ADDRESS_FORM =
            "preselected_country_in_address_form"
        const val ALWAYS_SHOW_PRICE_DECIMALS = "always_show_price_decimals"
        const val APP_UPDATE_FALLBACK_STORE = "app_update_fallback_store"
        const val REPLACE_ORDER_SUMMARY_LINK_WITH_BUTTON =
            "replace_order_summary_link_with_button"
        const val IS_THIRD_PARTY_PAYMENT_ORDER_ABORTION_ENABLED =
            "is_third_party_payment_order_abortion_enabled"
        const val DATE_AND_TIME_FORMAT_HUMAN_READABLE_ACTIVITIES =
            "date_and_time_format_human_readable_activities"
        const val MERCHANT_TERMS_AND_CONDITIONS_FROM_URL =
            "merchant_terms_and_conditions_from_url"
        const val TERMS_AND_CONDITIONS_FROM_MERCHANT =
            "terms_and_conditions_from_merchant"
        const val ELASTIC_SEARCH_ENABLED = "elastic_search_enabled"
        const val MENU_ITEM_MALL_ENABLED = "menu_item_mall_enabled"
        /**
         * The name says CONDITION and ACCEPTANCE_ON_LOGIN_PAGE, while the value says conditions.
         * Search for the value string when matching config entries.
         */
        const val REQUIRE_TERMS_AND_CONDITION_ACCEPTANCE_ON_LOGIN_PAGE =
            "require_terms_and_conditions_acceptance_on_login_page"
        const val SEND_PHONE_NUMBER_WITH_COUNTRY_PREFIX =
            "send_phone_number_with_country_prefix"
        const val MERCHANTS_DISABLED = "merchants_disabled"
        /**
         * This key sits apart from the other date format keys in the list but follows the same
         * naming pattern.
         */
        const val DATE_FORMAT_HUMAN_READABLE_ACTIVITIES =
            "date_format_human_readable_activities"
    }
}
