package com.calretra.demo.rua;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries a SignUpUser in fragment arguments as its JSON text.
 */
public class UserBundler {

    private static final String KEY_USER = "rua.sign_up_user";

    public static Bundle toBundle(SignUpUser user) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER, user.entityToJson().toString());
        return bundle;
    }

    /**
     * Null when the arguments hold no user.
     */
    public static SignUpUser getUserFromArgs(Bundle args) {
        String json = args == null ? null : args.getString(KEY_USER);
        if (json == null) {
            return null;
        }
        try {
            return SignUpUser.Companion.jsonToEntity(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
