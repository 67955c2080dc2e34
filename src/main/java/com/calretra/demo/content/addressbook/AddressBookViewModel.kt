/*
 * Presents the helper's addresses to the address-book screen as rows plus a loading flag, asking
 * the helper to refresh at creation and on every pull-to-refresh.
 */
package com.calretra.demo.content.addressbook

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import com.calretra.sdk.model.customer.Address

class AddressBookViewModel(
    private val addressBookManagerHelper: AddressBookManagerHelper
) : ViewModel() {

    init {
        onRefreshPulled()
    }

    fun items(): LiveData<List<AddressBookItem>> {
        // Builds a new mapped LiveData on each call, so callers should keep the instance they get.
        return addressBookManagerHelper.addressesLiveData.map(mapAddressesToAddressBookItems::apply)
    }

    fun loading(): LiveData<Boolean> {
        return addressBookManagerHelper.allAddressesLoading
    }

    fun onRefreshPulled() {
        addressBookManagerHelper.update()
    }

    fun findAddressById(id: String): Address? =
        addressBookManagerHelper.addresses.firstOrNull { it.id == id }

    private val mapAddressesToAddressBookItems = Function<List<Address>?, List<AddressBookItem>> {
        list -> (list ?: listOf()).toList()
    }

    private fun List<Address>.toList(): List<AddressBookItem> {
        // Capacity leaves room for the trailing add row, so two addresses give three rows and an
        // empty list gives the add row alone.
        val list = mapTo(ArrayList<AddressBookItem>(size + 1)) {
            address -> AddressBookItem.AddressItem(address.id, address.getShortName())
        }
        list.add(AddressBookItem.AddAddressItem)
        return list
    }
}
