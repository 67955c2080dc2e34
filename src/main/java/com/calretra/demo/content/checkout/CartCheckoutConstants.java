/*
 * Holds the fragment tag and two argument key strings.
 */
package com.calretra.demo.content.checkout;

public class CartCheckoutConstants {
    public static final String TAG = "CartCheckoutFragment";
    static final String ARG_SOURCE = "source";
    static final String ARG_MERCHANT_ID = "merchant.id";
}
