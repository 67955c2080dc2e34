package com.calretra.sdk.model.cart;

import com.calretra.sdk.logger.RezLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class represents a configurable option of a custom option. It is used to have choice of values,
 * from a given drop down custom option.
 */
public class CustomConfigurableOption implements Serializable, Cloneable {
    /**
     * Serializable and Cloneable; clone() copies the value array so the copy and the original
     * never share it.
     */
    private static final String TAG = CustomConfigurableOption.class.getSimpleName();

    private int optionId;
    private String[] value;

    public static class FieldNames {
        public static final String OPTION_ID = "option_id";
        public static final String VALUE = "value";
    }

    public CustomConfigurableOption() {
    }

    /**
     * Instantiates a new CustomConfigurableOption object.
     *
     * @param optionId the option id
     * @param value    the array of values
     */
    public CustomConfigurableOption(int optionId, String[] value) {
        this.optionId = optionId;
        this.value = value;
    }

    /**
     * Static util method. It converts a json structure to Entity object
     *
     * @param jsonObject the json object
     * @return the entity object
     */
    public static CustomConfigurableOption jsonToEntity(JSONObject jsonObject) {
        try {
            CustomConfigurableOption entity = new CustomConfigurableOption();
            // optInt yields 0 when "option_id" is missing or not a number.
            entity.setOptionId(jsonObject.optInt(CustomConfigurableOption.FieldNames.OPTION_ID));

            JSONArray options = jsonObject.optJSONArray(CustomConfigurableOption.FieldNames.VALUE);
            if (options != null) {
                // The array is sized to the JSON array before it is filled. A missing "value" key
                // leaves value null, not empty.
                entity.setValue(new String[options.length()]);
                for (int i = 0; i < options.length(); i++)
                    entity.getValue()[i] = options.optString(i);
            }
            return entity;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Convert entity to JsonObject
     *
     * @return the json object
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jo = new JSONObject();
            jo.put(FieldNames.OPTION_ID, optionId);

            JSONArray array = new JSONArray();
            // A null value array throws here, so the catch logs it and the method returns null.
            for (String item : value)
                array.put(item);

            jo.put(FieldNames.VALUE, array);

            return jo;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Static util method. It converts a json array to list of entities
     *
     * @param jsonArray the json array
     * @return the list of entities
     */
    public static List<CustomConfigurableOption> jsonArrayToList(JSONArray jsonArray) {
        // A null input gives null, not an empty list. Any element that is not a JSON object makes
        // the whole result null.
        if (jsonArray != null)
            try {
                List<CustomConfigurableOption> entityList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++)
                    entityList.add(jsonToEntity(jsonArray.getJSONObject(i)));
                return entityList;
            } catch (Exception e) {
                RezLog.e(TAG, e);
                return null;
            }
        else
            return null;
    }

    /**
     * Static util method. It converts a list of entity to json property array
     *
     * @param customOptions the custom options
     * @return the json array
     */
    public static JSONArray entityListToJsonArray(List<CustomConfigurableOption> customOptions) {
        try {
            JSONArray array = new JSONArray();
            // A null element throws here, and the whole result becomes null.
            for (CustomConfigurableOption custom : customOptions) {
                array.put(custom.entityToJson());
            }

            return array;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    //getters and setters

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public String[] getValue() {
        return value;
    }

    public void setValue(String[] value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CustomConfigurableOption that = (CustomConfigurableOption) o;
        // Arrays are compared by content, which matches Arrays.hashCode in hashCode().
        if (!Arrays.equals(value, that.value)) return false;
        return optionId == that.optionId;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + optionId;
        result = 31 * result + Arrays.hashCode(value);
        return result;
    }

    @Override
    protected CustomConfigurableOption clone() throws CloneNotSupportedException {
        CustomConfigurableOption o = (CustomConfigurableOption) super.clone();
        // Copies the array so that changes to the clone's elements do not reach the original. The
        // strings themselves are immutable.
        o.value = value == null ? null : value.clone();
        return o;
    }

    @Override
    public String toString() {
        return "CustomConfigurableOption{" +
                "optionId=" + optionId +
                ", value=" + Arrays.toString(value) +
                '}';
    }
}
