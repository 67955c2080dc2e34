/*
 * Supplies a TransactionProcessingViewModel to the ViewModelProvider. Each create call pulls seven
 * shared helpers from the app data provider and pairs them with the order variant and navigation
 * event already assigned on the factory. Both lateinit fields must therefore be set before the
 * provider calls create.
 */
package com.calretra.demo.content.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.common.StringProvider
import com.calretra.common.dataprovider.entity.EntityProvider
import com.calretra.demo.AppDataProvider
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.addressbook.AddressBookManagerHelper
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.helper.CheckoutManagerHelper
import com.calretra.demo.content.helper.MerchantsHelper
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.demo.utilities.CurrencyHelper

class TransactionProcessingViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    /**
     * Must be assigned before create runs, because reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException; the same holds for navigationEvent.
     */
    lateinit var orderVariant: OrderVariant

    lateinit var navigationEvent: CheckoutNavigationEvent

    /**
     * Always builds a TransactionProcessingViewModel whatever modelClass names, and the
     * suppression covers the unchecked cast to T. Dependencies are looked up again on every call
     * rather than kept on the factory.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val appDataProvider: AppDataProvider = DependencyProvider.getInstance().appDataProvider()
        val stringProvider: StringProvider = appDataProvider.stringProvider
        val entityProvider: EntityProvider = appDataProvider.entityProvider
        val currencyHelper: CurrencyHelper = appDataProvider.currencyHelper
        val addressBookManager: AddressBookManagerHelper =
            appDataProvider.addressBookManagerHelper
        val checkoutManager: CheckoutManagerHelper =
            appDataProvider.checkoutManagerHelper
        val productManager: ProductManagerHelper =
            appDataProvider.productManagerHelper
        val merchantsHelper: MerchantsHelper =
            appDataProvider.merchantsHelper
        return TransactionProcessingViewModel(
            stringProvider,
            entityProvider,
            currencyHelper,
            addressBookManager,
            checkoutManager,
            productManager,
            merchantsHelper,
            orderVariant,
            navigationEvent
        ) as T
    }
}
