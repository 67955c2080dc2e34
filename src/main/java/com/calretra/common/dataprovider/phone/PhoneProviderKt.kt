/*
 * Adds the stored country prefix in front of a phone number, and holds the preference keys used by
 * PhoneProviderImpl.
 */
package com.calretra.common.dataprovider.phone

import com.calretra.config.RemoteConfigHelper

fun PhoneProvider.addDefaultCountryPrefixToPhone(phone: String): String {
    val defaultCountryPrefix = countryPrefix
    // The phone is returned unchanged when the remote flag is on or the phone already begins with
    // the prefix; for example, prefix "+1" and "5550100" give "+15550100".
    return if (RemoteConfigHelper.`is`("send_phone_number_with_country_prefix") ||
            phone.startsWith(defaultCountryPrefix))
        phone
    else
        "$defaultCountryPrefix$phone"
}

const val COUNTRY_PREFIX = "country_prefix"

const val PHONE = "phone"
