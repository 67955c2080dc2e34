/*
 * Shows the customer's saved payment cards as list rows. The wallet helper's card LiveData is
 * mapped into card rows that always end with an add-card row. Refresh and loading state go
 * straight through to the helper.
 */
package com.calretra.demo.content.paymentsmethod

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.sdk.model.customer.PaymentCard

class PaymentMethodsViewModel(private val walletManagerHelper: WalletManagerHelper, private val stringProvider: StringProvider): ViewModel() {

    /**
     * Starts a fetch as soon as the view model is built, so the first load needs no
     * pull-to-refresh.
     */
    init {
        onRefreshPulled()
    }

    private val mapPaymentCardToPaymentMethodItems = object: Function<List<PaymentCard>, List<PaymentMethodItem>> {
        override fun apply(input: List<PaymentCard>?): List<PaymentMethodItem> {
            return (input ?: emptyList()).toList()
        }

        private fun List<PaymentCard>.toList(): List<PaymentMethodItem> {
            // Adds one extra slot for the trailing add-card row. For example, 3 cards give 4
            // items, and an empty or null list still gives the single add row.
            val capacity = size + 1
            return ArrayList<PaymentMethodItem>(capacity).apply {
                this@toList.forEach {
                    add(PaymentMethodItem.PaymentMethodCardItem(it.id, it.nameOnCard, "************ ${it.pan4}", it.getExpiresOnStr(), it.brand))
                }
                add(PaymentMethodItem.AddPaymentCardItem)
            }
        }

        private fun PaymentCard.getExpiresOnStr(): String {
            // expiresOn is read as a two-character month followed by the rest, so "0826" shows as
            // "08/26" after the localized prefix. A string shorter than two characters throws.
            return "${stringProvider.getString(R.string.card_expires)} ${this.expiresOn.substring(0,2)}/${expiresOn.substring(2)}"
        }
    }

    /**
     * Each call builds a new mapped LiveData over the helper's shared card list.
     */
    fun items(): LiveData<List<PaymentMethodItem>> =
        walletManagerHelper.getAllPaymentCardsLiveData().map(mapPaymentCardToPaymentMethodItems::apply)

    fun onRefreshPulled() {
        walletManagerHelper.getAll()
    }

    fun loading(): LiveData<Boolean> {
        return walletManagerHelper.getAllLoading()
    }

    fun findPaymentCardById(id: String): PaymentCard? {
        return walletManagerHelper.getAllPaymentCards().find { it.id == id }
    }
}
