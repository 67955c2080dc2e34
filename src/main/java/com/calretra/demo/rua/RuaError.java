package com.calretra.demo.rua;

import com.calretra.sdk.model.network.CalretraError;

/**
 * A CalretraError of the account service that the app handles by its own type (wrong password,
 * unknown e-mail on reset, unverified mobile). The message is shown as given.
 */
public class RuaError extends CalretraError {

    public enum RuaErrorType {
        PASSWORD_DOES_NOT_MATCH,
        PASSWORD_RESET_BAD_EMAIL,
        USER_MOBILE_NOT_VERIFIED
    }

    private final RuaErrorType ruaErrorType;

    public RuaError(RuaErrorType ruaErrorType, String message) {
        super(CalretraErrorType.CUSTOM, CalretraErrorMessage.CUSTOM, message);
        this.ruaErrorType = ruaErrorType;
    }

    public RuaErrorType getRuaErrorType() {
        return ruaErrorType;
    }
}
