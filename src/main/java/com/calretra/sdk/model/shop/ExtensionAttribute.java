/*
 * Holds one code/value string pair parsed from JSON and converts it back, singly or as a list.
 * Both fields are final and are set only through the private constructor, which jsonToEntity
 * calls.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtensionAttribute {
    private static final String TAG = ExtensionAttribute.class.getSimpleName();

    private final String code;
    private final String value;

    private ExtensionAttribute(String code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * getString throws when either key is missing, so an object without code or value is logged
     * and gives null. A null argument returns null without logging.
     */
    public static ExtensionAttribute jsonToEntity(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                return new ExtensionAttribute(jsonObject.getString(FieldNames.CODE), jsonObject.getString(FieldNames.VALUE));
            }
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    /**
     * A non-object element aborts the whole list with null. An element whose jsonToEntity fails is
     * kept as a null entry, not skipped.
     */
    public static List<ExtensionAttribute> jsonArrayToList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        try {
            List<ExtensionAttribute> extensionAttributes = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                extensionAttributes.add(ExtensionAttribute.jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return extensionAttributes;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Unlike the other conversions, a JSONException here is rethrown as an unchecked exception
     * instead of being turned into null.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.CODE, code);
            jsonObject.put(FieldNames.VALUE, value);
            return jsonObject;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Because entityToJson rethrows as a RuntimeException, this catch still turns any such failure
     * into a logged null for the whole list.
     */
    public static JSONArray entityListToJsonArray(List<ExtensionAttribute> extensionAttributes) {
        if (extensionAttributes != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (ExtensionAttribute extensionAttribute : extensionAttributes) {
                    jsonArray.put(extensionAttribute.entityToJson());
                }
                return jsonArray;
            } catch (Exception e) {
                RezLog.e(TAG, e);
            }
        }
        return null;

    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ExtensionAttribute{" + "code='" + code + '\'' + ", value='" + value + '\'' + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExtensionAttribute that = (ExtensionAttribute) o;

        // code and value come from getString, which never returns null, so they are dereferenced
        // without null checks.
        if (!code.equals(that.code)) return false;
        return value.equals(that.value);

    }

    @Override
    public int hashCode() {
        int result = code.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    private static class FieldNames {
        static final String CODE = "code";
        static final String VALUE = "value";
    }
}
