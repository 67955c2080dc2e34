/*
 * Holds one shared integer constant, QUICKPASS_REQUEST_CODE, equal to 10.
 */
package com.calretra.demo.content.paymenthelper;

public class QuickPassConstants {
    public static final int QUICKPASS_REQUEST_CODE = 10;
}
