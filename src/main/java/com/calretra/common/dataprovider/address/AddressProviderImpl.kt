/*
 * Stores the default address id in shared preferences under DEFAULT_ADDRESS_ID.
 */
package com.calretra.common.dataprovider.address

import com.calretra.common.dataprovider.SharedPreferenceProvider

class AddressProviderImpl(
    private val sharedPreferenceProvider: SharedPreferenceProvider
): AddressProvider {
    override fun setDefaultAddressId(addressId: String) {
        sharedPreferenceProvider.put(DEFAULT_ADDRESS_ID, addressId)
    }

    /**
     * An empty default is passed, and the !! throws if the provider still returns null.
     */
    override fun getDefaultAddressId(): String {
        return sharedPreferenceProvider.getString(DEFAULT_ADDRESS_ID, "")!!
    }
}
