package com.calretra.demo.content.addressbook

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.demo.DependencyProvider
import com.calretra.demo.FlavorHelper
import com.calretra.sdk.model.customer.Address

/**
 * Set address before the first create call; null opens the form for a new address.
 */
class AddAddressViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    var address: Address? = null

    /**
     * Always builds AddAddressViewModel, whatever modelClass is asked for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val dataProvider = DependencyProvider.getInstance().appDataProvider()
        @Suppress("UNCHECKED_CAST")
        return AddAddressViewModel(
            FlavorHelper.getInstance().addressFormOption,
            address,
            dataProvider.addressBookManagerHelper,
            dataProvider.stringProvider,
            dataProvider.phoneProvider,
            dataProvider.phoneBookManagerHelper,
            dataProvider.customerProfileHelper
        ) as T
    }
}
