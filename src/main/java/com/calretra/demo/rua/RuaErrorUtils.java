package com.calretra.demo.rua;

import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.network.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a failed account service answer into a CalretraError by the first entry of its "errors"
 * array: a password mismatch or an unverified phone becomes a RuaError, a refused registration
 * USER_ALREADY_REGISTERED, anything else the CalretraErrorMessage its message names.
 */
public class RuaErrorUtils {

    public static CalretraError makeError(HttpResponse response) {
        JSONObject json = response.getResponseJson();
        JSONArray errors = json == null ? null : json.optJSONArray("errors");
        JSONObject first = errors == null ? null : errors.optJSONObject(0);
        if (first == null) {
            return new CalretraError(CalretraError.CalretraErrorType.UNKNOWN, CalretraError.CalretraErrorMessage.UNKNOWN);
        }
        int code = first.optInt("code", -1);
        String message = first.optString("message");
        if (code == BackendErrorType.PASSWORD_DOES_NOT_MATCH.getCode()) {
            return new RuaError(RuaError.RuaErrorType.PASSWORD_DOES_NOT_MATCH, message);
        }
        if (code == BackendErrorType.UNVERIFIED_PHONE_NUMBER_ACCOUNT.getCode()) {
            return new RuaError(RuaError.RuaErrorType.USER_MOBILE_NOT_VERIFIED, message);
        }
        if (code == BackendErrorType.INVALID_USER_REGISTRATION.getCode()) {
            return new CalretraError(CalretraError.CalretraErrorType.BAD_REQUEST, CalretraError.CalretraErrorMessage.USER_ALREADY_REGISTERED, message);
        }
        return new CalretraError(CalretraError.CalretraErrorType.UNKNOWN, CalretraError.CalretraErrorMessage.fromString(message), message);
    }
}
