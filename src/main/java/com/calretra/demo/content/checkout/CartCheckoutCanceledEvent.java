/*
 * Immutable event carrying the number of carts still active when a cart checkout is canceled.
 */
package com.calretra.demo.content.checkout;

public class CartCheckoutCanceledEvent {

    public final int numberOfActiveCarts;

    public CartCheckoutCanceledEvent(int numberOfActiveCarts) {
        this.numberOfActiveCarts = numberOfActiveCarts;
    }

    @Override
    public String toString() {
        return "CartCheckoutCanceledEvent{" +
                "numberOfActiveCarts=" + numberOfActiveCarts +
                '}';
    }
}
