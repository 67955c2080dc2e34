/*
 * Builds AddPaymentCardViewModel for a ViewModelProvider. The three mutable properties must be set
 * before the provider first asks for the model, because create reads them only at that moment, and
 * later changes do not reach an instance already created. The other dependencies come from the
 * DependencyProvider and FlavorHelper singletons, and the result is cast to the requested type
 * whatever class was asked for.
 */
package com.calretra.demo.content.paymentcard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.sdk.model.customer.PaymentCard
import com.calretra.demo.DependencyProvider
import com.calretra.demo.FlavorHelper

class AddPaymentCardViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    var paymentCard: PaymentCard? = null
    var enableDeleteBtn: Boolean = false
    var isInBuyFlow: Boolean = false
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val dataProvider = DependencyProvider.getInstance().appDataProvider()
        return AddPaymentCardViewModel(
            FlavorHelper.getInstance().addressFormOption,
            enableDeleteButton = enableDeleteBtn,
            isInBuyFlow = isInBuyFlow,
            paymentCard = paymentCard,
            walletManagerHelper = dataProvider.walletManagerHelper,
            addressBookManagerHelper = dataProvider.addressBookManagerHelper,
            stringProvider = dataProvider.stringProvider,
            phoneProvider = dataProvider.phoneProvider,
            phoneBookManagerHelper = dataProvider.phoneBookManagerHelper,
            paymentMethodProvider = dataProvider.paymentMethodProvider
        ) as T
    }
}
