/*
 * Callback delivering OrderDetails for an order, or a CalretraError through onError.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.history.OrderDetails;

public interface OrderDetailsCallback extends ErrorInterface {
    void onGetOrdersDetailsSuccess(OrderDetails orderDetails);
}
