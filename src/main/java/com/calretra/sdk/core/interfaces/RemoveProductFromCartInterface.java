/*
 * Callback receiving the cart's CartDetails after a product removal, or an error.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.cart.CartDetails;

public interface RemoveProductFromCartInterface extends ErrorInterface {

    void onRemoveProductFromCartSuccess(CartDetails cartDetails);
}
