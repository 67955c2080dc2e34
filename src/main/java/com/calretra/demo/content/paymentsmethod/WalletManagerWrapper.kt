/*
 * Adapts the SDK's WalletManager to WalletManagerInterface by forwarding each of the four calls
 * and its callback unchanged. As a result, the helper depends only on the interface, and any other
 * implementation of it can be set in this one's place.
 */
package com.calretra.demo.content.paymentsmethod

import com.calretra.sdk.core.interfaces.WalletInterface
import com.calretra.sdk.core.managers.WalletManager
import com.calretra.sdk.model.customer.PaymentCard

class WalletManagerWrapper(private val walletManager: WalletManager) : WalletManagerInterface {

    override fun getAll(walletInterface: WalletInterface) {
        walletManager.getAll(walletInterface)
    }

    override fun delete(paymentCard: PaymentCard, walletInterface: WalletInterface) {
        walletManager.delete(paymentCard, walletInterface)
    }

    override fun create(paymentCard: PaymentCard, walletInterface: WalletInterface) {
        walletManager.create(paymentCard, walletInterface)
    }

    override fun update(paymentCard: PaymentCard, walletInterface: WalletInterface) {
        walletManager.update(paymentCard, walletInterface)
    }
}
