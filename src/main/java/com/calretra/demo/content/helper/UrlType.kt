/*
 * Enumerates the three kinds of URL the helpers distinguish between.
 */
package com.calretra.demo.content.helper

enum class UrlType {
    TERMS_AND_CONDITIONS, PRIVACY_POLICY, MERCHANT
}
