/*
 * Supplies AddressBookViewModel to ViewModelProvider, injecting the address book manager helper
 * from the shared DependencyProvider singleton.
 */
package com.calretra.demo.content.addressbook

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.demo.DependencyProvider

class AddressBookViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val addressManagerHelper = DependencyProvider.getInstance().appDataProvider().addressBookManagerHelper
        // modelClass is not consulted, so the result is an AddressBookViewModel cast to whatever T
        // is requested.
        return AddressBookViewModel(addressManagerHelper) as T
    }
}
