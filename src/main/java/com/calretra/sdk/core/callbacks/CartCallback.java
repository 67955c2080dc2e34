/*
 * No-op defaults for the cart results and errors, so a subclass implements only what it reacts to.
 * Each add, update and remove success hands back a whole CartDetails, not just the changed
 * product.
 */
package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.CartInterface;
import com.calretra.sdk.model.cart.CartDetails;
import com.calretra.sdk.model.network.CalretraError;

import java.util.List;

public abstract class CartCallback implements CartInterface {

    @Override
    public void onError(CalretraError error) {

    }

    @Override
    public void onGetCartsSuccess(List<CartDetails> cartDetailsList) {

    }

    @Override
    public void onGetCartSuccess(CartDetails cartDetails) {

    }

    @Override
    public void onAddCartProductSuccess(CartDetails cartDetails) {

    }

    @Override
    public void onUpdateCartProductSuccess(CartDetails cartDetails) {

    }

    @Override
    public void onRemoveCartProductSuccess(CartDetails cartDetails) {

    }
}
