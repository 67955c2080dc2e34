package com.calretra.demo.rua;

import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.network.HttpResponse;

/**
 * RuaInterface with empty methods, so a caller overrides only the results it waits for.
 */
public abstract class RuaCallback implements RuaInterface {
    @Override
    public void onUserDetailsUpdateSuccess(UserResponse userResponse) {
    }

    @Override
    public void onUserDetailsUpdateFailure(CalretraError error) {
    }

    @Override
    public void onChangePasswordSuccess(HttpResponse response) {
    }

    @Override
    public void onChangePasswordFailure(CalretraError error) {
    }
}
