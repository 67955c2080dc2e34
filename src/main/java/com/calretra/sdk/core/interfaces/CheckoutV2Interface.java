/*
 * Callbacks for the purchase flow, split by whether a single product or a whole cart is bought.
 * The buy methods deliver an OrderSummary, the checkout methods an Order, and abort delivers
 * nothing. Order updates pass a Transaction.Status separately from the Transaction.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.cart.Order;
import com.calretra.sdk.model.shop.OrderSummary;
import com.calretra.sdk.model.useractivity.Transaction;

public interface CheckoutV2Interface extends ErrorInterface {
    void onProductOptionBuySuccess(OrderSummary orderSummary);
    void onCartOptionBuySuccess(OrderSummary orderSummary);
    void onProductOptionCheckoutSuccess(Order order);
    void onCartOptionCheckoutSuccess(Order order);
    void onPurchaseAbortSuccess();
    void onOrderUpdateReceived(Transaction.Status status, Transaction transaction);

}
