/*
 * Callbacks given to history requests: one for each history kind received, plus one for failures.
 * UserActivityFragment implements them all.
 */
package com.calretra.demo.content.useractivity;

import com.calretra.sdk.model.network.CalretraError;

public interface UserActivityHandler {
    void onOrderHistoryReceived(HistoryObjectWrapper historyObjectWrapper);

    void onActHistoryReceived(HistoryObjectWrapper historyObjectWrapper);

    void onCouponHistoryReceived(HistoryObjectWrapper couponHistoryObjectWrapper);

    void onError(CalretraError err);
}
