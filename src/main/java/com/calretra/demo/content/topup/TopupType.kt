/*
 * Names the kinds of top-up, with UNKNOWN as a fallback.
 */
package com.calretra.demo.content.topup

enum class TopupType {
    TOLLWAY_TAG,
    PHONE_NUMBER,
    ENTERTAINMENT,
    BILL_PAYMENT,
    UNKNOWN;

    companion object {
        /**
         * Case-sensitive match on names; unmatched input gives UNKNOWN.
         */
        fun fromValue(value: String) = TopupType.entries.firstOrNull { it.name == value } ?: UNKNOWN
    }
}
