/*
 * Immutable event for a product removed from checkout, carrying its id, the number of products
 * left in the current cart and the number of active carts; toString prints all three fields.
 */
package com.calretra.demo.content.checkout;

public class CheckoutProductRemovedEvent {

    public final String productId;
    public final int numberOfProductsInCurrentCart;
    public final int numberOfActiveCarts;

    public CheckoutProductRemovedEvent(String productId, int numberOfProductsInCurrentCart, int numberOfActiveCarts) {
        this.productId = productId;
        this.numberOfProductsInCurrentCart = numberOfProductsInCurrentCart;
        this.numberOfActiveCarts = numberOfActiveCarts;
    }

    @Override
    public String toString() {
        return "CheckoutProductRemovedEvent{" +
                "productId='" + productId + '\'' +
                ", numberOfProductsInCurrentCart=" + numberOfProductsInCurrentCart +
                ", numberOfActiveCarts=" + numberOfActiveCarts +
                '}';
    }
}
