/*
 * Callback that BaseBuyFragment hands to BuyView for add-to-basket clicks.
 */
package com.calretra.demo.content.rce;

public interface AddToBasketListener {
    void onAddToBasketClicked();
}
