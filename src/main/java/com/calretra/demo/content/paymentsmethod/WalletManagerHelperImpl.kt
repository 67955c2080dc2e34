/*
 * Caches the wallet's payment cards in LiveData and keeps that cache in step with server calls
 * made through a WalletManagerInterface that can be set at any time. A full reload runs when the
 * card list gains an active observer, or when a manager arrives after a reload was requested while
 * none was set. Each reload raises the loading flag before the call and lowers it in both
 * callbacks. Create, update and delete patch the cached list on success instead of reloading it.
 * They also write the default card id and the CVV choice through PaymentMethodProvider, and
 * created or updated cards are posted with their CVV on a single-shot event.
 */
package com.calretra.demo.content.paymentsmethod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.common.dataprovider.payment.PaymentMethodProvider
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.demo.content.product.CardWrapper
import com.calretra.sdk.core.callbacks.WalletCallback
import com.calretra.sdk.model.customer.PaymentCard
import com.calretra.sdk.model.network.HttpResponse
import com.calretra.sdk.model.network.CalretraError
import timber.log.Timber

class WalletManagerHelperImpl(
    private val paymentMethodProvider: PaymentMethodProvider
) : WalletManagerHelper {

    /**
     * True while a getAll request is in flight; it is set before the call and cleared by both the
     * success and the error callback.
     */
    private val allLoading = MutableLiveData<Boolean>()
    /**
     * The cached card list is read through its current value by getAllPaymentCards. Until the
     * first load or local change it holds null, and reads return an empty list. postValue applies
     * later on the main thread, so a read right after a post can still see the old list.
     */
    private val paymentCardsLiveData =
        object : MutableLiveData<List<PaymentCard>>() {
            // Reload the cards from the server whenever an observer becomes active
            override fun onActive() {
                Timber.d("onActivie")
                getAll()
            }
        }
    /**
     * Pairs each created or updated card with the CVV string the caller passed in.
     */
    private val cardUpdates = SingleLiveEvent<Pair<PaymentCard, String>>()
    /**
     * Records a reload requested while no manager was set; setWalletManager acts on it, and getAll
     * clears it once the call is actually made.
     */
    private var triggerGetAllWhenManagerAvailable = false
    private var walletManager: WalletManagerInterface? = null

    /**
     * Builds a new callback for each reload so each one carries its own onSuccess. A null card
     * list on success leaves the cache unchanged but still runs onSuccess; an error only clears
     * the loading flag.
     */
    private fun getAllCallback(onSuccess: () -> Unit) = object : WalletCallback() {
        override fun onWalletGetAllSuccess(paymentCards: MutableList<PaymentCard>?) {
            Timber.d("getAll.onWalletGetAllSuccess: $paymentCards")
            allLoading.postValue(false)
            paymentCards?.let {
                paymentCardsLiveData.postValue(it)
            }
            onSuccess()
        }

        override fun onError(calretraError: CalretraError) {
            Timber.d("getAll.onError: $calretraError")
            allLoading.postValue(false)
        }
    }

    /**
     * Exposes the event read-only, so only this class can post to it.
     */
    override fun cardUpdatesLiveData() = cardUpdates as LiveData<Pair<PaymentCard, String>>

    override fun enableTriggerGetAllWhenManagerAvailable() {
        triggerGetAllWhenManagerAvailable = true
    }

    private fun onCardUpdated(card: PaymentCard, cvv: String) {
        Timber.d("onCardUpdated: $card")
        cardUpdates.postValue(Pair(card, cvv))
    }

    /**
     * Passing null only detaches the manager. A non-null manager starts a reload only if one is
     * pending, for example after getAll was called while walletManager was null.
     */
    override fun setWalletManager(walletManager: WalletManagerInterface?) {
        this.walletManager = walletManager
        if (walletManager != null && triggerGetAllWhenManagerAvailable) {
            getAll()
        }
    }

    override fun getAllLoading(): LiveData<Boolean> {
        return allLoading
    }

    override fun getAllPaymentCardsLiveData(): MutableLiveData<List<PaymentCard>> {
        return paymentCardsLiveData
    }

    override fun getAll(onSuccess: () -> Unit) {
        // The local copy lets the compiler smart-cast the mutable field to non-null.
        val walletManager = walletManager
        if (walletManager == null) {
            // With no manager, the request is only remembered so setWalletManager can run it
            // later; this onSuccess is not kept.
            triggerGetAllWhenManagerAvailable = true
        } else {
            Timber.d("Start loading all cards from server")
            allLoading.postValue(true)
            triggerGetAllWhenManagerAvailable = false
            walletManager.getAll(getAllCallback(onSuccess))
        }
    }

    override fun getAllPaymentCards(): List<PaymentCard> {
        // Falls back to an empty list before any value has been set.
        val paymentCards = paymentCardsLiveData.value ?: emptyList()
        Timber.d("getAllPaymentCards: $paymentCards")
        return paymentCards
    }

    /**
     * With no saved default id, the first cached card is returned. A saved id that is not in the
     * cache yields null rather than the first card; for example, cache [A, B] with saved id C
     * gives null.
     */
    override fun getDefaultPaymentCard(): CardWrapper? {
        val defaultPaymentCardId = getDefaultPaymentCardId()
        val result = if (defaultPaymentCardId == null) {
            getAllPaymentCards().firstOrNull()?.let { CardWrapper(it) }
        } else {
            getAllPaymentCards().firstOrNull { it.id == defaultPaymentCardId }?.let { CardWrapper(it) }
        }
        Timber.d("getDefaultPaymentCard: $result")
        return result
    }

    override fun setDefaultPaymentCardId(cardId: String) {
        Timber.d("setDefaultPaymentCardId: $cardId")
        paymentMethodProvider.setDefaultPaymentCardId(cardId)
    }

    override fun getDefaultPaymentCardId(): String? {
        return paymentMethodProvider.getDefaultPaymentCardId()?.also {
            Timber.d("getDefaultPaymentCardId: $it")
        }
    }

    override fun deletePaymentCard(
        paymentCard: PaymentCard,
        deletePaymentCardInterface: DeletePaymentCardInterface?
    ) {
        Timber.d("deletePaymentCard: $paymentCard")
        // When no manager is set, nothing is sent and neither listener method is called.
        walletManager?.delete(
            paymentCard,
            object : WalletCallback() {
                override fun onWalletDeleteSuccess(httpResponse: HttpResponse?) {
                    Timber.d("deletePaymentCard.onWalletDeleteSuccess: ${paymentCard.id}, $httpResponse")
                    paymentMethodProvider.removePaymentCard(paymentCard.id)
                    // Removes the deleted card from the cached list by id; the remaining cards
                    // keep their order.
                    paymentCardsLiveData.postValue(
                        getAllPaymentCards().filter { it.id != paymentCard.id }.toMutableList()
                    )
                    deletePaymentCardInterface?.onPaymentCardDeleteSuccess()
                }

                override fun onError(calretraError: CalretraError) {
                    Timber.d("deletePaymentCard.onError: $calretraError")
                    deletePaymentCardInterface?.onPaymentCardDeleteFailure(calretraError)
                }
            }
        )
    }

    override fun createPaymentCard(
        paymentCard: PaymentCard,
        cvv: String,
        storeCvv: Boolean,
        createPaymentCardInterface: CreatePaymentCardInterface?
    ) {
        Timber.d("createPaymentCard: $paymentCard, $storeCvv")
        walletManager?.create(
            paymentCard,
            object : WalletCallback() {
                override fun onWalletCreateSuccess(card: PaymentCard) {
                    Timber.d("createPaymentCard.onWalletCreateSuccess: $card")
                    // The CVV is passed on only when storeCvv is true; otherwise null is stored
                    // under the new card's id.
                    paymentMethodProvider.setCvv(card.id, cvv.takeIf { storeCvv.isNotNullAnd(true) })
                    // The first card added to an empty cache becomes the default.
                    if (getAllPaymentCards().isEmpty()) {
                        paymentMethodProvider.setDefaultPaymentCardId(card.id)
                    }
                    // Appends the card returned by the server. setValue applies at once, but under
                    // LiveData's rules it must run on the main thread.
                    paymentCardsLiveData.value = getAllPaymentCards() + card
                    onCardUpdated(card, cvv)
                    createPaymentCardInterface?.onPaymentCardCreateSuccess(card)
                }

                override fun onError(calretraError: CalretraError) {
                    Timber.d("createPaymentCard.onError: $calretraError")
                    createPaymentCardInterface?.onPaymentCardCreateFailure(calretraError)
                }
            }
        )
    }

    override fun updatePaymentCard(
        paymentCard: PaymentCard,
        cvv: String,
        storeCvv: Boolean,
        updatePaymentCardInterface: UpdatePaymentCardInterface?
    ) {
        Timber.d("updatePaymentCard: $paymentCard, $storeCvv")
        // Captured before the call because the card returned on success may carry a different id.
        val oldId = paymentCard.id
        walletManager?.update(
            paymentCard,
            object : WalletCallback() {

                override fun onWalletUpdateSuccess(card: PaymentCard) {
                    Timber.d("updatePaymentCard.onWalletUpdateSuccess: $card")
                    paymentMethodProvider.setCvv(card.id, cvv.takeIf { storeCvv.isNotNullAnd(true) })
                    onCardUpdated(card, cvv)
                    // If the updated card was the default, the default moves to the card's
                    // returned id.
                    if (oldId == paymentMethodProvider.getDefaultPaymentCardId()) {
                        paymentMethodProvider.setDefaultPaymentCardId(card.id)
                    }
                    if (oldId != card.id) {
                        // Drops what the provider keeps under the old id, but only when the id has
                        // changed.
                        paymentMethodProvider.removePaymentCard(oldId)
                    }
                    // If the old card is cached, it is replaced in place and the order is kept;
                    // otherwise a full reload fetches the list.
                    if (getAllPaymentCards().any { it.id == oldId }) {
                        paymentCardsLiveData.postValue(getAllPaymentCards().map { if (it.id == oldId) card else it })
                    } else {
                        getAll()
                    }
                    updatePaymentCardInterface?.onPaymentCardUpdateSuccess(card)
                }

                override fun onError(calretraError: CalretraError) {
                    Timber.d("updatePaymentCard.onError: $calretraError")
                    updatePaymentCardInterface?.onPaymentCardUpdateFailure(calretraError)
                }
            }
        )
    }

    override fun clear() {
        Timber.d("clear")
        // Empties the cache synchronously; the manager and the pending-reload flag are left as
        // they are.
        paymentCardsLiveData.value = emptyList()
    }
}
