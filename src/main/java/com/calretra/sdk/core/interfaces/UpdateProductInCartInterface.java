/*
 * Callback receiving the cart's CartDetails after a product update, or an error.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.cart.CartDetails;

public interface UpdateProductInCartInterface extends ErrorInterface {

    void onUpdateProductInCartSuccess(CartDetails cartDetails);
}
