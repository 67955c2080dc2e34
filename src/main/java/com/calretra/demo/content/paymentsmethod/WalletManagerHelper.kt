/*
 * Contract for a layer over a settable, nullable wallet manager. It fetches and holds the
 * customer's payment cards, publishes them and their loading state as LiveData, and tracks the
 * default card. Create, update and delete requests report through optional callback interfaces.
 */
package com.calretra.demo.content.paymentsmethod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calretra.demo.content.product.CardWrapper
import com.calretra.sdk.model.customer.PaymentCard

interface WalletManagerHelper {

    fun clear()

    fun setWalletManager(walletManager: WalletManagerInterface?)

    /**
     * onSuccess defaults to a no-op, so callers such as the view model's refresh can start a fetch
     * without a callback.
     */
    fun getAll(onSuccess: () -> Unit = {})

    fun getAllLoading(): LiveData<Boolean>

    fun getAllPaymentCards(): List<PaymentCard>

    fun getAllPaymentCardsLiveData(): MutableLiveData<List<PaymentCard>>

    fun cardUpdatesLiveData(): LiveData<Pair<PaymentCard, String>>

    fun getDefaultPaymentCard(): CardWrapper?

    fun getDefaultPaymentCardId(): String?

    fun setDefaultPaymentCardId(cardId: String)

    fun createPaymentCard(paymentCard: PaymentCard, cvv: String, storeCvv: Boolean, createPaymentCardInterface: CreatePaymentCardInterface?)

    /**
     * This callback takes an UpdatePaymentCardInterface despite its parameter name.
     */
    fun updatePaymentCard(paymentCard: PaymentCard, cvv: String, storeCvv: Boolean, createPaymentCardInterface: UpdatePaymentCardInterface?)

    fun deletePaymentCard(paymentCard: PaymentCard, deletePaymentCardInterface: DeletePaymentCardInterface?)

    fun enableTriggerGetAllWhenManagerAvailable()
}
