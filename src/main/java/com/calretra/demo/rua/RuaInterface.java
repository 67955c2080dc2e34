package com.calretra.demo.rua;

import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.network.HttpResponse;

/**
 * Results of the profile update and password change requests of RuaManager.
 */
public interface RuaInterface {
    void onUserDetailsUpdateSuccess(UserResponse userResponse);

    void onUserDetailsUpdateFailure(CalretraError error);

    void onChangePasswordSuccess(HttpResponse response);

    void onChangePasswordFailure(CalretraError error);
}
