/*
 * Callbacks a buy flow uses to report success, failure or a guest-user action.
 */
package com.calretra.demo.content.rce;

public interface BuyListener {
    void onBuySuccess();

    void onBuyFailure();

    void guestUserAction();
}
