/*
 * Contract for storing and reading the default address id.
 */
package com.calretra.common.dataprovider.address

interface AddressProvider {
    fun setDefaultAddressId(addressId: String)

    fun getDefaultAddressId(): String
}
