/*
 * Holds one code and value pair and converts it to and from org.json objects and arrays.
 * jsonToEntity and entityToJson handle a single item, and the two list methods loop over them. A
 * conversion failure is logged through RezLog and returned as null, not thrown. equals and
 * hashCode use exactly the two string fields, so instances behave consistently as set members or
 * map keys.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represent a combination attribute
 */
public class Combination implements Serializable {

    /**
     * Key names shared by jsonToEntity and entityToJson, so reading and writing use the same JSON
     * fields.
     */
    public static class FieldNames {
        public static final String VALUE = "value";
        public static final String CODE = "code";
    }

    private static final String TAG = Combination.class.getSimpleName();
    private String value;
    private String code;

    /**
     * Empty constructor
     */
    public Combination() {
    }

    /**
     * The setters are private, so only jsonToEntity fills an instance; the public constructor
     * leaves both fields null.
     */
    private void setCode(String code) {
        this.code = code;
    }

    private void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    /**
     * Converts a JSONObject into a {@link Combination} instance
     *
     * @param json contains the json object representation
     * @return the {@link Combination} instance with its parameters from the JSONObject,
     * otherwise null
     */
    public static Combination jsonToEntity(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            Combination combination = new Combination();
            // optString yields an empty string rather than null when a key is absent, so an
            // instance parsed from {} has two non-null, empty fields.
            combination.setCode(json.optString(FieldNames.CODE));
            combination.setValue(json.optString(FieldNames.VALUE));
            return combination;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();
            // org.json's put with a null value removes the key, so a field left null, as after the
            // empty constructor, is left out of the output.
            json.put(FieldNames.CODE, code);
            json.put(FieldNames.VALUE, value);
            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * Converts a JSONArray of JSONObjects into a List of {@link Combination} instances.
     *
     * @param jsonArray to be used for getting the parameters
     * @return a List of {@link Combination}, otherwise null
     */
    public static List<Combination> jsonArrayToList(JSONArray jsonArray) {
        // A null jsonArray fails on length() inside this try, and an element that is not an object
        // fails in getJSONObject; either way the whole list is dropped and null is returned.
        try {
            List<Combination> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static JSONArray entityListToJsonArray(List<Combination> combinations) {
        try {
            JSONArray jsonArray = new JSONArray();
            // A null list or a null element throws here, which sends the call to the catch and
            // returns null instead of a partial array.
            for (Combination combination : combinations) {
                jsonArray.put(combination.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "Combination{" +
                "value='" + value + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Combination that = (Combination) o;

        if (value != null ? !value.equals(that.value) : that.value != null) {
            return false;
        }
        return code != null ? code.equals(that.code) : that.code == null;
    }

    @Override
    public int hashCode() {
        // Example: value "a" (hash 97) and code "b" (hash 98) give 31*97+98 = 3105; a null field
        // counts as 0, which matches equals treating two nulls as equal.
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        return result;
    }
}
