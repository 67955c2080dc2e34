/*
 * Models a product option with a label, extra text, a code and a list of values, converted to and
 * from org.json objects. jsonToEntity requires the values array and returns null, after logging,
 * when it is missing; the other keys fall back to empty strings. Fields are public and also
 * exposed by getters, while the setters are private and called only from jsonToEntity. equals,
 * hashCode and toString treat every field as possibly null.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Serializable, so the values list and its OptionValue elements must also be serializable for an
 * Option to serialize.
 */
public class Option implements Serializable {

    private static final String TAG = Option.class.getSimpleName();

    /**
     * Public keys shared by jsonToEntity and entityToJson.
     */
    public static class FieldNames {
        public static final String LABEL = "label";
        public static final String EXTRA_INFO = "extra_info";
        public static final String VALUES = "values";
        public static final String CODE = "code";
    }

    /**
     * Public and mutable, so code outside this class can assign these directly even though the
     * setters are private.
     */
    public String label;
    public String extraInfo;
    public List<OptionValue> values;
    public String code;

    public String getLabel() {
        return label;
    }
    private void setLabel(String label) { this.label = label; }

    public String getExtraInfo() {
        return extraInfo;
    }
    private void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<OptionValue> getValues() {
        return values;
    }
    private void setValues(List<OptionValue> values) {
        this.values = values;
    }

    public String getCode() {
        return code;
    }
    private void setCode(String code) { this.code = code; }

    public static Option jsonToEntity(final JSONObject jsonObject) {
        try {
            Option option = new Option();
            option.setLabel(jsonObject.optString(FieldNames.LABEL));
            option.setExtraInfo(jsonObject.optString(FieldNames.EXTRA_INFO));
            // getJSONArray throws when values is missing or not an array, so unlike the other keys
            // it is mandatory. The catch below then logs and the whole option becomes null.
            option.setValues(OptionValue.jsonArrayToList(jsonObject.getJSONArray(FieldNames.VALUES)));
            option.setCode(jsonObject.optString(FieldNames.CODE));
            return option;
        } catch (final Exception ex) {
            // Logs only the exception's string form, whereas entityToJson passes the exception
            // object itself.
            RezLog.e(TAG, ex.toString());
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(FieldNames.LABEL, label);
            json.put(FieldNames.EXTRA_INFO, extraInfo);
            // If the list helper returns null, put leaves out the values key.
            json.put(FieldNames.VALUES, OptionValue.entityListToJsonArray(values));
            json.put(Option.FieldNames.CODE, code);
            return json;
        } catch (final Exception ex) {
            RezLog.e(TAG, ex);
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Option option = (Option) o;
        // Each field is compared with null handling, since the public fields can be set to null
        // from outside.
        if (label != null ? !label.equals(option.label) : option.label != null)
            return false;
        if (extraInfo != null ? !extraInfo.equals(option.extraInfo) : option.extraInfo != null)
            return false;
        if (values != null ? !values.equals(option.values) : option.values != null)
            return false;
        return (code != null ? code.equals(option.code) : option.code == null);
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, which keeps hashCode consistent with the null-tolerant
        // equals.
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (extraInfo != null ? extraInfo.hashCode() : 0);
        result = 31 * result + (values != null ? values.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Option{" +
                "label='" + label + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", values=" + values +
                ", code='" + code + '\'' +
                '}';
    }
}
