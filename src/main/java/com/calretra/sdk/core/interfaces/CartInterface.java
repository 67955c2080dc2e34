/*
 * Callbacks for cart operations: each single-cart method receives the resulting CartDetails, and
 * the multi-cart method receives a list. onGetCartsSuccess repeats GetCartsInterface's signature
 * without extending that type.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.cart.CartDetails;

import java.util.List;

public interface CartInterface extends ErrorInterface {
    void onGetCartSuccess(CartDetails cartDetails);
    void onRemoveCartProductSuccess(CartDetails cartDetails);
    void onUpdateCartProductSuccess(CartDetails cartDetails);
    void onAddCartProductSuccess(CartDetails cartDetails);
    void onGetCartsSuccess(List<CartDetails> cartDetails);
}
