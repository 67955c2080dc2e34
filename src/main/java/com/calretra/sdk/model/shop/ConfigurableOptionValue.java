/*
 * Models one selectable value of a configurable option, with an integer id, a value, a label and a
 * code, and maps it to and from org.json. Single items go through jsonToEntity and entityToJson,
 * while jsonArrayToList and entityListToJsonArray apply those to each element and return null
 * after logging if any step throws. Instances come only from jsonToEntity, because the constructor
 * and setters are private. Equality covers all four fields.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigurableOptionValue {

    /**
     * The constants are package-private, so code outside this package sees the class but not the
     * key names.
     */
    public static class FieldNames {
        static final String VALUE_ID = "value_id";
        static final String VALUE = "value";
        static final String LABEL = "label";
        static final String CODE = "code";
    }

    private static final String TAG = ConfigurableOptionValue.class.getSimpleName();

    private int valueId;
    private String value;
    private String label;
    private String code;

    private ConfigurableOptionValue() {
    }

    /**
     * There is no null check here: a null jsonObject throws on optInt, is logged, and yields null.
     * Missing keys give 0 for valueId and an empty string for each text field.
     */
    public static ConfigurableOptionValue jsonToEntity(JSONObject jsonObject) {
        try {
            ConfigurableOptionValue configurableOptionValue = new ConfigurableOptionValue();
            configurableOptionValue.setValueId(jsonObject.optInt(FieldNames.VALUE_ID));
            configurableOptionValue.setValue(jsonObject.optString(FieldNames.VALUE));
            configurableOptionValue.setLabel(jsonObject.optString(FieldNames.LABEL));
            configurableOptionValue.setCode(jsonObject.optString(FieldNames.CODE));
            return configurableOptionValue;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();
            // valueId is always written, so an instance parsed without value_id comes back out
            // with "value_id": 0.
            json.put(FieldNames.VALUE_ID, valueId);
            json.put(FieldNames.VALUE, value);
            json.put(FieldNames.LABEL, label);
            json.put(FieldNames.CODE, code);
            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static List<ConfigurableOptionValue> jsonArrayToList(JSONArray jsonArray) {
        // A null array is returned as null without logging; an element that is not an object makes
        // getJSONObject throw, so the whole list becomes null.
        if (jsonArray == null) {
            return null;
        }
        try {
            List<ConfigurableOptionValue> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(ConfigurableOptionValue.jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static JSONArray entityListToJsonArray(List<ConfigurableOptionValue> configurableOptionValues) {
        try {
            JSONArray jsonArray = new JSONArray();
            // A null list or a null element throws inside the try and ends in the logged null
            // return.
            for (ConfigurableOptionValue configurableOptionValue : configurableOptionValues) {
                jsonArray.put(configurableOptionValue.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public int getValueId() {
        return valueId;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    private void setLabel(String label) {
        this.label = label;
    }

    private void setValue(String value) {
        this.value = value;
    }

    private void setValueId(int valueId) {
        this.valueId = valueId;
    }

    private void setCode(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ConfigurableOptionValue that = (ConfigurableOptionValue) o;

        if (valueId != that.valueId) {
            return false;
        }
        if (value != null ? !value.equals(that.value) : that.value != null) {
            return false;
        }
        if (label != null ? !label.equals(that.label) : that.label != null) {
            return false;
        }
        return code != null ? code.equals(that.code) : that.code == null;
    }

    @Override
    public int hashCode() {
        // Seeds with valueId and folds in each string hash with factor 31, in the same field order
        // that equals checks; for example, valueId 2 with all strings null gives 2*31*31*31 =
        // 59582.
        int result = valueId;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        return result;
    }
}
