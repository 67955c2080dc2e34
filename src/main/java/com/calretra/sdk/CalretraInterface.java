/*
 * Told by CalretraSDK.createSession whether fetching the public key produced a session or failed.
 */
package com.calretra.sdk;

import com.calretra.sdk.model.network.CalretraError;

public interface CalretraInterface {
    void onInitializationSuccess(CalretraSession session, String partnerId, String customerId);

    void onInitializationFailure(CalretraError error);
}
