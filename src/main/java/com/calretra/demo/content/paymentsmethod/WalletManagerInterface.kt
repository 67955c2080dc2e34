/*
 * Describes the four wallet server calls the helper makes, each of which reports its outcome
 * through a WalletInterface callback.
 */
package com.calretra.demo.content.paymentsmethod

import com.calretra.sdk.core.interfaces.WalletInterface
import com.calretra.sdk.model.customer.PaymentCard

interface WalletManagerInterface {
    fun getAll(walletInterface: WalletInterface)
    fun delete(paymentCard: PaymentCard, walletInterface: WalletInterface)
    fun create(paymentCard: PaymentCard, walletInterface: WalletInterface)
    fun update(paymentCard: PaymentCard, walletInterface: WalletInterface)
}
