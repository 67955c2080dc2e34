/*
 * Single-method callback for a list of carts, with the same signature as in CartInterface.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.cart.CartDetails;

import java.util.List;

public interface GetCartsInterface extends ErrorInterface {

    void onGetCartsSuccess(List<CartDetails> cartDetails);
}
