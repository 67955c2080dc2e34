/*
 * A product option made of a string code and an int value, used by CheckoutProduct. It converts
 * single objects and lists to and from JSON with the same catch-log-return-null pattern as the
 * other cart models. Equality and hashing depend on both code and value.
 */
package com.calretra.sdk.model.cart;

import com.calretra.sdk.logger.RezLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ConfigurableOption.
 */
public class ConfigurableOption implements Serializable, Cloneable {

    /**
     * Label for RezLog entries from this class.
     */
    private static final String TAG = ConfigurableOption.class.getSimpleName();

    /**
     * code.
     */
    private String code;

    /**
     * value.
     */
    private int value;

    /**
     * getCode.
     *
     * @return code
     */
    public String getCode() {
        return code;
    }

    /**
     * setCode.
     *
     * @param code code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * getValue.
     *
     * @return value
     */
    public int getValue() {
        return value;
    }

    /**
     * setValue.
     *
     * @param value value
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Leaves code null and value 0 until the setters run; jsonToEntity and
     * CheckoutProduct.addConfigurableOption fill both.
     */
    public ConfigurableOption() {

    }

    public ConfigurableOption(String code, int value) {
        this.code = code;
        this.value = value;
    }

    /**
     * jsonToEntity.
     *
     * @param jsonObject jsonObject
     * @return ConfigurableOption
     */
    public static ConfigurableOption jsonToEntity(JSONObject jsonObject) {
        try {
            ConfigurableOption configurableOption = new ConfigurableOption();
            // A missing code becomes an empty string. optInt gives 0 when value is absent or
            // cannot be read as a number.
            configurableOption.setCode(jsonObject.optString(FieldNames.CODE));
            configurableOption.setValue(jsonObject.optInt(FieldNames.VALUE));
            return configurableOption;

        } catch (Exception uve) {
            RezLog.e(TAG, uve);
        }
        return null;
    }

    /**
     * entityToJson.
     *
     * @return JSONObject ConfigurableOption json
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.CODE, code);
            // value is written as a JSON integer, matching the optInt read in jsonToEntity.
            jsonObject.put(FieldNames.VALUE, value);
            return jsonObject;
        } catch (Exception uve) {
            RezLog.e(TAG, uve);
            return null;
        }
    }

    /**
     * jsonArrayToList.
     *
     * @param jsonArray jsonArray
     * @return List<ConfigurableOption>
     */
    public static List<ConfigurableOption> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<ConfigurableOption> list = new ArrayList<ConfigurableOption>();
            // A null array or any non-object element makes the whole conversion return null.
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(ConfigurableOption.jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return list;
        } catch (Exception uve) {
            RezLog.e(TAG, uve);
        }
        return null;
    }

    /**
     * entityListToJsonArray.
     *
     * @param configurableOptions configurableOptions
     * @return JSONArray entityListToJsonArray
     */
    public static JSONArray entityListToJsonArray(List<ConfigurableOption> configurableOptions) {
        try {
            JSONArray jsonArray = new JSONArray();
            // A null list throws inside the try, so the caller gets null.
            for (ConfigurableOption conf : configurableOptions) {
                jsonArray.put(conf.entityToJson());
            }
            return jsonArray;
        } catch (Exception uve) {
            RezLog.e(TAG, uve);
        }
        return null;
    }

    /**
     * equals.
     *
     * @param o object
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        ConfigurableOption that = (ConfigurableOption) o;

        // code is dereferenced directly, so an option with a null code throws here.
        if (!code.equals(that.code)) {
            return false;
        }
        return (this.value == that.value);
    }

    /**
     * hashCode.
     *
     * @return int hashCode
     */
    @Override
    public int hashCode() {
        // Example: value 2 and code hash h give (17*31+2)*31+h, which is 16399+h.
        int result = 17;
        result = 31 * result + value;
        result = 31 * result + code.hashCode();
        return result;
    }

    @Override
    protected ConfigurableOption clone() throws CloneNotSupportedException {
        // A shallow copy is enough because both fields are a String and an int.
        return (ConfigurableOption) super.clone();
    }

    @Override
    public String toString() {
        // Readable form for logging and for CheckoutProduct.toString.
        return "ConfigurableOption{" +
                "code='" + code + '\'' +
                ", value=" + value +
                '}';
    }

    /**
     * FieldNames.
     */
    public static class FieldNames {
        public static final String CODE = "code";
        public static final String VALUE = "value";
    }
}
