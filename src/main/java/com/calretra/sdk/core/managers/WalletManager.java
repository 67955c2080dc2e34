package com.calretra.sdk.core.managers;

import com.calretra.sdk.core.interfaces.WalletInterface;
import com.calretra.sdk.model.customer.PaymentCard;

/**
 * Every operation returns nothing; outcomes arrive through the given WalletInterface as a success
 * callback or onError.
 */
public interface WalletManager {

    /**
     * Get all payment cards associated with a customer
     */
    void getAll(final WalletInterface walletInterface);

    /**
     * Get payment card with an ID
     */
    void get(final String paymentCardId, final WalletInterface walletInterface);

    /**
     * Update a payment card
     */
    void update(final PaymentCard paymentCard, final WalletInterface walletInterface);

    /**
     * Create a new payment card
     */
    void create(final PaymentCard paymentCard, final WalletInterface walletInterface);

    /**
     * Delete a payment card
     */
    void delete(final PaymentCard paymentCard, final WalletInterface walletInterface);

}
