package com.calretra.demo.rua;

import com.calretra.demo.utilities.ErrorUtils;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.network.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a failed account service answer into a CalretraError. A password mismatch (backend code
 * 16) becomes a RuaError; every other answer goes to the generic error builder.
 */
public class RuaErrorUtils {

    public static CalretraError makeError(HttpResponse response) {
        JSONObject json = response.getResponseJson();
        JSONArray errors = json == null ? null : json.optJSONArray("errors");
        JSONObject first = errors == null ? null : errors.optJSONObject(0);
        if (first != null && first.optInt("code", -1) == BackendErrorType.PASSWORD_DOES_NOT_MATCH.getCode()) {
            return new RuaError(RuaError.RuaErrorType.PASSWORD_DOES_NOT_MATCH, first.optString("message"));
        }
        return ErrorUtils.makeError(response);
    }
}
