/*
 * Do-nothing defaults for payment option results: a product yields one PaymentOption while a cart
 * yields a List of them, and a subclass overrides only what it needs.
 */
package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.PaymentOptionInterface;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.PaymentOption;

import java.util.List;

public abstract class PaymentOptionCallback implements PaymentOptionInterface {

    @Override
    public void onError(CalretraError error) {
    }

    @Override
    public void onProductOptionsSuccess(PaymentOption paymentOptions) {
    }

    @Override
    public void onCartOptionsSuccess(List<PaymentOption> paymentOptions) {
    }
}
