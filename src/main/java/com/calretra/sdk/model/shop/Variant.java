/*
 * Wraps a list of combinations and converts it to and from a JSON object whose only key is
 * "combination", handing each element to Combination's list helpers. Errors are logged at debug
 * level and returned as null.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Variant implements Serializable {
    private static final String TAG = "Variant";

    private List<Combination> combinations;

    private Variant() {
    }

    public List<Combination> getCombinations() {
        return combinations;
    }

    private void setCombinations(List<Combination> combinations) {
        this.combinations = combinations;
    }

    public static Variant jsonToEntity(JSONObject json) {
        // A null input returns null before any work, so a missing variant is not logged.
        if (json == null) {
            return null;
        }

        try {
            Variant variant = new Variant();
            variant.setCombinations(Combination.jsonArrayToList(json.optJSONArray(FieldNames.COMBINATION)));

            return variant;
        } catch (Exception e) {
            RezLog.d(TAG, e.toString());
        }

        return null;
    }

    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();

            // Whatever Combination.entityListToJsonArray returns is stored under "combination"; a
            // null return removes the key.
            jsonObject.put(FieldNames.COMBINATION, Combination.entityListToJsonArray(this.combinations));

            return jsonObject;
        } catch (Exception e) {
            RezLog.d(TAG, e.toString());
        }

        return null;
    }

    public static List<Variant> jsonArrayToList(final JSONArray jsonArray) {
        try {
            List<Variant> requestActionExecArgsList = new ArrayList<>();

            // There is no null check on the array: a null input throws on length(), is caught and
            // logged, and the method returns null, as it does for any non-object element.
            for (int i = 0; i < jsonArray.length(); i++) {
                requestActionExecArgsList.add(jsonToEntity(jsonArray.getJSONObject(i)));
            }

            return requestActionExecArgsList;
        } catch (Exception e) {
            RezLog.d(TAG, e);
        }

        return null;
    }

    public static JSONArray entityListToJsonArray(List<Variant> requestActionExecArgsList) {
        // A null list returns null without logging, while a failure inside the loop, such as a
        // null element, is logged first.
        if (requestActionExecArgsList != null) {
            try {
                JSONArray jsonArray = new JSONArray();

                for (Variant requestActionExecArgs : requestActionExecArgsList) {
                    jsonArray.put(requestActionExecArgs.entityToJson());
                }

                return jsonArray;
            } catch (Exception e) {
                RezLog.d(TAG, e);
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Variant variant = (Variant) o;

        // The comparison is null-aware, so two variants with no combinations are equal.
        return combinations != null ? combinations.equals(variant.combinations) : variant.combinations == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: null combinations hash to 0.
        return combinations != null ? combinations.hashCode() : 0;
    }

    public static class FieldNames {
        public static final String COMBINATION = "combination";
    }
}
