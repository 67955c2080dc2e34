/*
 * Callback delivering an OrderStatusModel, or a CalretraError through onError.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.history.OrderStatusModel;

public interface OrderStatusCallback extends ErrorInterface {
    void onGetOrdersStatusSuccess(OrderStatusModel orderStatus);
}
