/*
 * Static helpers that convert between JSONObject and maps, add a bearer prefix to headers and read
 * optional strings.
 */
package com.calretra.sdk.core.utils;

import com.calretra.sdk.logger.RezLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsingUtils {
    private static final String TAG = ParsingUtils.class.getSimpleName();

    public static HashMap<String, String> toFlatMapOfStrings(final JSONObject jsonObject) {
        HashMap<String, String> map = new HashMap<>();
        if (jsonObject != null) {
            for (final Iterator<String> i = jsonObject.keys(); i.hasNext(); ) {
                final String key = i.next();
                // The cast throws ClassCastException for any value that is not a string, including
                // numbers and JSON null. A null object gives an empty map.
                final String val = (String) jsonObject.opt(key);
                map.put(key, val);
            }
        }
        return map;
    }

    /**
     * Values must be numbers and are converted to Double; other types make the cast throw. Unlike the string
     * variant, null input is not accepted.
     */
    public static HashMap<String, Double> toFlatMapOfIntegers(final JSONObject jsonObject) {
        HashMap<String, Double> map = new HashMap<>();
        for (final Iterator<String> i = jsonObject.keys(); i.hasNext(); ) {
            final String key = i.next();
            final Double val = ((Number) jsonObject.opt(key)).doubleValue();
            map.put(key, val);
        }
        return map;
    }

    public static JSONObject stringMapToJson(final HashMap<String, String> stringMap) {
        final JSONObject json = new JSONObject();
        // The try wraps the whole loop, so the first failing put stops it and the partly filled
        // object is returned. A null value removes its key instead of storing it.
        try {
            for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (final JSONException e) {
            RezLog.d(TAG, e);
        }
        return json;
    }

    public static String addBearerIfMissingToAccessTokenHeader(final String accessTokenHeader) {
        String headerWithBearer;
        // The check is case-sensitive: "abc" becomes "Bearer abc" and "Bearer abc" is unchanged,
        // but "bearer abc" becomes "Bearer bearer abc". Null input throws.
        if (!accessTokenHeader.startsWith("Bearer ")) {
            headerWithBearer = "Bearer " + accessTokenHeader;
        } else {
            headerWithBearer = accessTokenHeader;
        }
        return headerWithBearer;
    }

    public static String _optString(final JSONObject jsonObject, final String key) {
        String value = jsonObject.optString(key);
        // optString renders JSON null as the text "null", which becomes null here, and a real
        // string value "null" is turned into null as well. A missing key still gives an empty
        // string.
        if ("null".equals(value)) {
            value = null;
        }
        return value;
    }

    public static void copyJsonContents(final JSONObject from, final JSONObject to) {
        for (final Iterator<String> i = from.keys(); i.hasNext(); ) {
            final String key = i.next();
            // Each key has its own try, so a failing put is logged and skipped while the rest are
            // still copied. Keys already in the target are overwritten.
            try {
                to.put(key, from.get(key));
            } catch (final JSONException e) {
                RezLog.e(TAG, e);
            }
        }
    }

}
