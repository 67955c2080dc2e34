package com.calretra.sdk.core.managers;

import com.calretra.sdk.core.interfaces.CartInterface;
import com.calretra.sdk.model.cart.CheckoutProduct;

/**
 * Interface for managing user carts.
 */
public interface CartManager {
    /**
     * Fetches all carts of the customer.
     *
     * @param cartCallback callback for the result
     */
    void getCarts(final CartInterface cartCallback);
    /**
     * Adds a product to a cart of the given merchant.
     *
     * @param product                  product
     * @param mId                      merchant id
     * @param addCartProductCallback   callback for the result
     */
    void addCartProduct(final CheckoutProduct product, final String mId, final CartInterface addCartProductCallback);
    /**
     * Fetches a single cart of the given merchant.
     *
     * @param cartId                   cart id
     * @param mId                      merchant id
     * @param getCartCallback          callback for the result
     */
    void getCart(String cartId, String mId, final CartInterface getCartCallback);
    /**
     * Removes a product from the cart.
     *
     * @param cartId                   cart id
     * @param mId                      merchant id
     * @param product                  product
     * @param removeCartProductCallback callback for the result
     */
    void removeCartProduct(final String cartId, final String mId, final CheckoutProduct product, final CartInterface removeCartProductCallback);
    /**
     * Replaces a product in the cart: the old product is removed first,
     * then the new one is inserted.
     *
     * @param cartId                   cart id
     * @param mId                      merchant id
     * @param oldProduct               product to remove
     * @param newProduct               product to insert
     * @param updateCartProductCallback callback for the result
     */
    void updateCartProduct(final String cartId, final String mId, final CheckoutProduct oldProduct, final CheckoutProduct newProduct, final CartInterface updateCartProductCallback);
}
