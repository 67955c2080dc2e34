package com.calretra.demo.rua;

import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;

/**
 * Callback pair for a resend-password request: success gets the raw HTTP response, failure a
 * CalretraError.
 */
public interface RuaResendPasswordInterface {
    void onResendPasswordSuccess(HttpResponse response);

    void onResendPasswordFailure(CalretraError error);
}
