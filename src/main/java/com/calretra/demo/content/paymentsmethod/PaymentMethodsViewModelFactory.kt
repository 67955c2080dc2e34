/*
 * Builds PaymentMethodsViewModel from the app-wide dependency provider's wallet helper and string
 * provider. modelClass is ignored, so this factory suits only that view model.
 */
package com.calretra.demo.content.paymentsmethod

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.demo.DependencyProvider

class PaymentMethodsViewModelFactory: ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        DependencyProvider.getInstance().appDataProvider().run {
            return PaymentMethodsViewModel(walletManagerHelper,stringProvider) as T
        }
    }

}
