/*
 * Leaves every wallet callback empty so a subclass overrides only those it needs; unhandled
 * results and errors are dropped. Get, create and update each deliver one PaymentCard, get-all
 * delivers a List, and delete only the raw HttpResponse.
 */
package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.WalletInterface;
import com.calretra.sdk.model.customer.PaymentCard;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;

import java.util.List;

public abstract class WalletCallback implements WalletInterface {
    @Override
    public void onError(CalretraError error) {
    }

    @Override
    public void onWalletGetSuccess(PaymentCard paymentCard) {
    }

    @Override
    public void onWalletGetAllSuccess(List<PaymentCard> paymentCards) {
    }

    @Override
    public void onWalletCreateSuccess(PaymentCard paymentCard) {
    }

    @Override
    public void onWalletUpdateSuccess(PaymentCard paymentCard) {
    }

    @Override
    public void onWalletDeleteSuccess(HttpResponse response) {
    }
}
