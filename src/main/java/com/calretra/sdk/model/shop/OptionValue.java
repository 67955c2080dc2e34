/*
 * Holds one label/value pair of strings and converts it to and from org.json objects under the
 * keys "label" and "value", either one at a time or as lists. Parsing and serialising catch any
 * exception, log it through RezLog with the class tag and return null instead of throwing, so
 * callers must check for null. equals and hashCode both use the two strings and allow nulls, so
 * pairs parsed from identical JSON compare equal and hash alike.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionValue implements Serializable {
    private static final String TAG = OptionValue.class.getSimpleName();

    public static class FieldNames {
        public static final String LABEL = "label";
        public static final String VALUE = "value";
    }

    private String label;

    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OptionValue that = (OptionValue) o;

        // Null-safe comparison: two nulls match, and a null against a non-null does not.
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        // Each null field contributes 0; for example, label "a" with value null gives 31 * 97 + 0
        // = 3007, since "a".hashCode() is 97.
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OptionValue{" +
                "label='" + label + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    /**
     * @return new OptionValue entity object or null if parsing fails
     */
    public static OptionValue jsonToEntity(JSONObject optionJsonObject) {
        try {
            OptionValue option = new OptionValue();
            // optString yields an empty string rather than null when the key is missing; a null
            // argument throws inside the try and the method returns null.
            option.setLabel(optionJsonObject.optString(FieldNames.LABEL));
            option.setValue(optionJsonObject.optString(FieldNames.VALUE));
            return option;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    public static List<OptionValue> jsonArrayToList(JSONArray optionsArray) {
        try {
            List<OptionValue> options = new ArrayList<>();
            for (int i = 0; i < optionsArray.length(); i++) {
                // An element that is not a JSON object makes getJSONObject throw, which discards
                // the whole list and returns null rather than skipping that element; a null array
                // does the same.
                options.add(jsonToEntity(optionsArray.getJSONObject(i)));
            }
            return options;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // org.json's put with a null value removes the key, so a null label or value is left
            // out of the output instead of being written as JSON null.
            jsonObject.put(FieldNames.LABEL,label);
            jsonObject.put(FieldNames.VALUE,value);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }

    public static JSONArray entityListToJsonArray(List<OptionValue> optionValues) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (OptionValue o : optionValues) {
                // Each element's JSON is appended in list order; a null element throws and the
                // whole call returns null.
                jsonArray.put(o.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return null;
    }
}
