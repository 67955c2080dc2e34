/*
 * Empty defaults for checkout events, so subclasses override only those they need. Product and
 * cart flows each have a checkout step yielding an Order and a buy step yielding an OrderSummary.
 * Order updates carry a status alongside the Transaction, and an abort success carries nothing.
 */
package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.CheckoutV2Interface;
import com.calretra.sdk.model.cart.Order;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.OrderSummary;
import com.calretra.sdk.model.useractivity.Transaction;

public abstract class CheckoutV2Callback implements CheckoutV2Interface {
    @Override
    public void onError(CalretraError error) {
    }

    @Override
    public void onProductOptionCheckoutSuccess(Order order) {
    }

    @Override
    public void onProductOptionBuySuccess(OrderSummary orderSummary) {
    }

    @Override
    public void onCartOptionCheckoutSuccess(Order order) {
    }

    @Override
    public void onCartOptionBuySuccess(OrderSummary orderSummary) {
    }

    @Override
    public void onOrderUpdateReceived(Transaction.Status status, Transaction transaction) {
    }

    @Override
    public void onPurchaseAbortSuccess() {
    }
}
