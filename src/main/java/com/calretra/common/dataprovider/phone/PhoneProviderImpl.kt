/*
 * Keeps the phone number and country prefix in SharedPreferenceProvider under the PHONE and
 * COUNTRY_PREFIX keys, so no value is cached in the object.
 */
package com.calretra.common.dataprovider.phone

import com.calretra.common.dataprovider.SharedPreferenceProvider

class PhoneProviderImpl(private val sharedPreferenceProvider: SharedPreferenceProvider) : PhoneProvider {

    /**
     * A number that was never stored reads back as an empty string.
     */
    override var phone: String
        get() = sharedPreferenceProvider.getString(PHONE, "")
        set(phone) {
            sharedPreferenceProvider.put(PHONE, phone)
        }

    override var countryPrefix: String
        get() = sharedPreferenceProvider.getString(COUNTRY_PREFIX, "")
        set(prefix) {
            sharedPreferenceProvider.put(COUNTRY_PREFIX, prefix)
        }

}
