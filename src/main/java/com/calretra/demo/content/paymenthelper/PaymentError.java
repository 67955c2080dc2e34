/*
 * Failure kinds passed to onPaymentFailed and onPaymentAborted.
 */
package com.calretra.demo.content.paymenthelper;

public enum PaymentError {
    PAYMENT_CANCELLED,
    PAYMENT_FAILED,
    APP_MISSING,
    NO_CALLBACK
}
