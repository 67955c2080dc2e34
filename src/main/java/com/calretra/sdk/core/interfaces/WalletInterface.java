/*
 * Callbacks for wallet card operations: create, update and get deliver a PaymentCard, get-all
 * delivers a list, and delete delivers the raw HttpResponse.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.customer.PaymentCard;
import com.calretra.sdk.model.network.HttpResponse;

import java.util.List;

public interface WalletInterface extends ErrorInterface {
    void onWalletCreateSuccess(PaymentCard object);
    void onWalletUpdateSuccess(PaymentCard object);
    void onWalletGetSuccess(PaymentCard object);
    void onWalletGetAllSuccess(List<PaymentCard> list);
    void onWalletDeleteSuccess(HttpResponse object);
}
