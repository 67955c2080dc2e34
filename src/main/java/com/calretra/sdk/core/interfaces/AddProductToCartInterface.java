/*
 * Callback receiving the CartDetails after products are added, or an error.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.cart.CartDetails;

public interface AddProductToCartInterface extends ErrorInterface {

    void onAddProductsToCartSuccess(CartDetails cartDetails);
}
