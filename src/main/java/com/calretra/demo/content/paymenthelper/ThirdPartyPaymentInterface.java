package com.calretra.demo.content.paymenthelper;

import com.calretra.demo.content.common.CheckoutNavigationEvent;
import com.calretra.demo.utilities.CalretraPaymentMethod;

/**
 * Receives the outcome of a third-party payment. AliPay calls it on the thread that created its
 * handler; QuickPass calls it from onResult's caller.
 */
public interface ThirdPartyPaymentInterface {

    /**
     * Called when a 3rd party payment has been completed successfully
     *
     * @param paymentMethod   the payment method used to complete the transaction
     */
    void onPaymentSuccessful(CalretraPaymentMethod paymentMethod, CheckoutNavigationEvent navigationEvent);

    /**
     * Called when a 3rd party payment has failed
     *
     * @param paymentMethod the payment method used to complete the transaction
     * @param errorType     the type of error, used to display an appropriate error message to the user
     */
    void onPaymentFailed(CalretraPaymentMethod paymentMethod, PaymentError errorType);

}
