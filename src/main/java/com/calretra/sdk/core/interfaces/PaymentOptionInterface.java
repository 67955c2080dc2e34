/*
 * Callbacks for payment options: a product yields one PaymentOption, while a cart yields a list of
 * them.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.shop.PaymentOption;

import java.util.List;

public interface PaymentOptionInterface extends ErrorInterface {
    void onProductOptionsSuccess(PaymentOption paymentOption);
    void onCartOptionsSuccess(List<PaymentOption> paymentOptions);
}
