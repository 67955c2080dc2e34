/*
 * Declares the address-book state a screen observes (addresses, loading flag, countries, default
 * address) and the create, update, delete and default-selection operations, each reporting its
 * outcome through an optional listener.
 */
package com.calretra.demo.content.addressbook

import androidx.lifecycle.LiveData
import com.calretra.common.countries.Country
import com.calretra.sdk.core.managers.AddressbookManager
import com.calretra.sdk.model.customer.Address

interface AddressBookManagerHelper {
    /**
     * In the implementation shown, setting the manager also starts a refresh, so it comes before
     * other calls.
     */
    fun setAddressbookManager(addressbookManager: AddressbookManager?)
    var statesFilename: String?
    val selectedShippingMethod: SelectedShippingMethod

    val addresses: List<Address>
    val addressesLiveData: LiveData<List<Address>>
    val allAddressesLoading: LiveData<Boolean>
    val countriesLiveData: LiveData<List<Country>>

    val defaultAddress: Address?
    val defaultAddressLiveData: LiveData<Address?>

    fun create(address: Address, createAddressInterface: CreateAddressInterface?)
    fun update()
    fun update(
        address: Address,
        updateAddressInterface: UpdateAddressInterface?
    )

    fun delete(address: Address, deleteAddressInterface: DeleteAddressInterface?)
    fun setDefaultAddress(address: Address)
    fun getAddress(addressId: String): LiveData<Address?>

    fun clear()
}
