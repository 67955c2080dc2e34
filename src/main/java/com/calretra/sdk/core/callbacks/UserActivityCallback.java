package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.UserActivityInterface;
import com.calretra.sdk.model.history.OrderHistoryObject;
import com.calretra.sdk.model.network.CalretraError;

/**
 * Empty defaults for order-history callbacks; a subclass overrides only the success or error
 * handler it needs, and any other event is ignored.
 */
public abstract class UserActivityCallback implements UserActivityInterface {

    @Override
    public void onError(CalretraError error) {
    }

    @Override
    public void onGetOrdersSuccess(OrderHistoryObject orderHistoryObject) {
    }
}
