/*
 * Callback delivering order history as one OrderHistoryObject, or an error.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.history.OrderHistoryObject;

public interface UserActivityInterface extends ErrorInterface {
    void onGetOrdersSuccess(OrderHistoryObject objects);
}
