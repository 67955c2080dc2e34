/*
 * Models a product custom option (id, required flag, sort order, title, type, choice values,
 * selected value ids and value) read from and written to org.json. Every JSON key it does not map
 * is kept in a separate payload object. jsonToEntity fills the fields and then calls
 * extractCustomPayload on the same input. entityToJson starts from a copy of that payload and
 * overwrites the mapped keys, so unknown keys survive a round trip. Nested choices are converted
 * through CustomOptionValue's list methods, and Java serialization goes through writeObject and
 * readObject, which store the payload as JSON text.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomOption implements Serializable {

    public static class FieldNames {
        static final String OPTION_ID = "option_id";
        static final String IS_REQUIRE = "is_require";
        static final String SORT_ORDER = "sort_order";
        static final String TITLE = "title";
        static final String LABEL = "label";
        static final String TYPE = "type";
        static final String VALUES = "values";
        static final String VALUE_IDS = "value_ids";
        static final String VALUE = "value";
    }

    /**
     * String constants for the type field; the parsing code here does not check the incoming type
     * against them and stores whatever string arrives.
     */
    public static class Type {
        public static final String DROP_DOWN = "drop_down";
        public static final String DATE_TIME = "date_time";
        public static final String CHECKBOX = "checkbox";
        public static final String RADIO = "radio";
        public static final String MULTIPLE = "multiple";
        public static final String FIELD = "field";
        public static final String DATE = "date";
        public static final String TIME = "time";
        public static final String FULL_NAME = "full_name";
        public static final String DATE_OF_BIRTH = "dob";
        public static final String GENDER = "gender";
        public static final String NATIONAL_ID = "national_id";
        public static final String PASSPORT_NUMBER = "passport_number";
        public static final String AREA = "area";
        public static final String ADDRESS = "address";
        public static final String LOCATION = "location";
        public static final String MOBILE = "mobile";
        public static final String EMAIL = "email";
        public static final String PHONE_UNIQUE_ID = "phone_unique_id";
    }

    private static final String TAG = CustomOption.class.getSimpleName();

    private boolean isRequired;
    private int optionId;
    private int sortOrder;
    private String title;
    private String type;
    /**
     * Stays null when the input had no values key, and entityToJson then leaves that key out.
     */
    private List<CustomOptionValue> values;
    /**
     * Null when the input had no value_ids key; otherwise it holds one string per array entry,
     * with optString turning numbers into their text form.
     */
    private String[] valueIds;
    private String value;
    /**
     * Holds the keys of the source JSON that fall outside the standard set, as built by
     * extractCustomPayload.
     */
    private JSONObject customPayload;

    public int getOptionId() {
        return optionId;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<CustomOptionValue> getValues() {
        return values;
    }

    public String[] getValueIds() {
        return valueIds;
    }

    public String getValue() {
        return value;
    }

    public JSONObject getCustomPayload() {
        return customPayload;
    }

    private CustomOption() {
    }

    private void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    private void setRequired(boolean required) {
        isRequired = required;
    }

    private void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setType(String type) {
        this.type = type;
    }

    private void setValues(List<CustomOptionValue> values) {
        this.values = values;
    }

    private void setValueIds(String[] valueIds) {
        this.valueIds = valueIds;
    }

    private void setValue(String value) {
        this.value = value;
    }

    private void setCustomPayload(JSONObject customPayload) {
        this.customPayload = customPayload;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CustomOption that = (CustomOption) o;

        if (isRequired != that.isRequired) {
            return false;
        }
        if (optionId != that.optionId) {
            return false;
        }
        if (sortOrder != that.sortOrder) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if (!type.equals(that.type)) {
            return false;
        }
        if (values != null ? !values.equals(that.values) : that.values != null) {
            return false;
        }
        // Arrays.equals compares the id arrays element by element and treats two null arrays as
        // equal.
        if (!Arrays.equals(valueIds, that.valueIds)) {
            return false;
        }
        if (!jsonObjectEquals(customPayload, that.customPayload)) {
            return false;
        }
        return value != null ? value.equals(that.value) : that.value == null;
    }

    /**
     * Compares two payloads by their serialized JSON text; the same object or two nulls count as
     * equal, and a null against a non-null counts as unequal.
     */
    private static boolean jsonObjectEquals(JSONObject j1, JSONObject j2) {
        if (j1 == j2) {
            return true;
        }

        if (j1 == null || j2 == null) {
            return false;
        } else {
            String s1 = j1.toString();
            String s2 = j2.toString();
            return s1.equals(s2);
        }
    }

    @Override
    public int hashCode() {
        int result = (isRequired ? 1 : 0);
        result = 31 * result + optionId;
        result = 31 * result + sortOrder;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + type.hashCode();
        result = 31 * result + (values != null ? values.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(valueIds);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        // The payload is hashed by its toString text, matching how jsonObjectEquals compares it,
        // so equal options get equal hashes.
        result = 31 * result + (customPayload != null ? customPayload.toString().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CustomOption{" +
                "isRequired=" + isRequired +
                ", optionId=" + optionId +
                ", sortOrder=" + sortOrder +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", values=" + values +
                ", valueIds=" + Arrays.toString(valueIds) +
                ", value='" + value + '\'' +
                ", customPayload='" + customPayload + '\'' +
                '}';
    }

    public static CustomOption jsonToEntity(JSONObject json) {
        if (json == null) {
            return null;
        }

        try {
            CustomOption option = new CustomOption();
            option.setOptionId(json.optInt(FieldNames.OPTION_ID));
            option.setRequired(json.optBoolean(FieldNames.IS_REQUIRE));
            option.setSortOrder(json.optInt(FieldNames.SORT_ORDER));
            // title takes precedence over label when both exist. An option read from
            // {"label":"Size"} gets title "Size"; because entityToJson writes only title and label
            // is kept out of the payload, it is written back as {"title":"Size", ...}.
            if (json.has(FieldNames.TITLE)) {
                option.setTitle(json.optString(FieldNames.TITLE));
            } else if (json.has(FieldNames.LABEL)) {
                option.setTitle(json.optString(FieldNames.LABEL));
            }
            option.setType(json.optString(FieldNames.TYPE));
            // values is set only when the key exists; if it holds something other than an array,
            // optJSONArray gives null and CustomOptionValue.jsonArrayToList returns null after
            // logging.
            if (json.has(FieldNames.VALUES)) {
                option.setValues(CustomOptionValue.jsonArrayToList(json.optJSONArray(FieldNames.VALUES)));
            }
            if (json.has(FieldNames.VALUE_IDS)) {
                // If value_ids exists but is not an array, jsonArray is null, length() throws, and
                // parsing of the whole option returns null.
                JSONArray jsonArray = json.optJSONArray(FieldNames.VALUE_IDS);
                String[] items = new String[jsonArray.length()];
                for (int i=0; i<jsonArray.length(); i++) {
                    items[i] = jsonArray.optString(i);
                }
                option.setValueIds(items);
            }
            // value is read even when absent, giving an empty string; the value key is not in the
            // excluded set of extractCustomPayload, so it is also copied into the payload.
            option.setValue(json.optString(FieldNames.VALUE));
            option.setCustomPayload(extractCustomPayload(json));
            return option;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * Extract custom payload data
     *
     * @param original original data including fields
     * @return customPayload data
     */
    private static JSONObject extractCustomPayload(JSONObject original) {
        JSONObject result = new JSONObject();

        // These are the names that entityToJson writes from fields, so they are left out of the
        // payload; the capacity of 8 matches the eight keys added.
        Set<String> fieldsNames = new HashSet<>(8);
        fieldsNames.add(FieldNames.OPTION_ID);
        fieldsNames.add(FieldNames.IS_REQUIRE);
        fieldsNames.add(FieldNames.SORT_ORDER);
        fieldsNames.add(FieldNames.TITLE);
        fieldsNames.add(FieldNames.LABEL);
        fieldsNames.add(FieldNames.TYPE);
        fieldsNames.add(FieldNames.VALUES);
        fieldsNames.add(FieldNames.VALUE_IDS);

        Iterator<String> iterator = original.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // opt returns the stored value without conversion, so nested objects and arrays are
            // placed into the result unconverted.
            Object value = original.opt(key);
            try {
                if (!fieldsNames.contains(key)) {
                    result.put(key, value);
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        return result;
    }

    public JSONObject entityToJson() {
        try {
            // When a payload exists, the standard fields are written into a copy of it, so the
            // payload's extra keys appear in the output.
            JSONObject json = customPayload != null ? new JSONObject(customPayload.toString()) : new JSONObject();
            // These puts overwrite any same-named key from the payload copy; a null title, type or
            // value removes that key instead, because org.json's put drops null values.
            json.put(FieldNames.OPTION_ID, optionId);
            json.put(FieldNames.IS_REQUIRE, isRequired);
            json.put(FieldNames.SORT_ORDER, sortOrder);
            json.put(FieldNames.TITLE, title);
            json.put(FieldNames.TYPE, type);
            // values and value_ids are written only when set, so an option parsed without them
            // produces neither key.
            if (values != null) {
                json.put(FieldNames.VALUES, CustomOptionValue.entityListToJsonArray(values));
            }
            if (valueIds != null) {
                JSONArray valueIdsJson = new JSONArray();
                for (int i=0; i<valueIds.length; i++) {
                    valueIdsJson.put(valueIds[i]);
                }
                json.put(FieldNames.VALUE_IDS, valueIdsJson);
            }
            json.put(FieldNames.VALUE, value);
            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static List<CustomOption> jsonArrayToList(JSONArray jsonArray) {
        // A null array gives null without logging. An element that is not an object makes the
        // whole list null, while a null returned by jsonToEntity is added as an entry.
        if (jsonArray == null) {
            return null;
        }
        try {
            List<CustomOption> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(CustomOption.jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return list;
         } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static JSONArray entityListToJsonArray(List<CustomOption> customOptionList) {
        try {
            JSONArray jsonArray = new JSONArray();
            // A null list or a null element throws inside the try and is turned into a logged null
            // result.
            for (CustomOption customOption : customOptionList) {
                jsonArray.put(customOption.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * These nine fields go into the stream, and readObject must read them in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeBoolean(isRequired);
        out.writeInt(optionId);
        out.writeInt(sortOrder);
        out.writeObject(title);
        out.writeObject(type);
        // The payload is written as its JSON text, which readObject parses back with new
        // JSONObject.
        out.writeObject(customPayload.toString());
        // values goes through default serialization, which depends on CustomOptionValue
        // implementing Serializable and on the list class itself being serializable.
        out.writeObject(values);
        out.writeObject(valueIds);
        out.writeObject(value);
    }

    /**
     * This mirrors writeObject field by field.
     */
    private void readObject(ObjectInputStream in) throws Exception {
        isRequired = in.readBoolean();
        optionId = in.readInt();
        sortOrder = in.readInt();
        title = (String) in.readObject();
        type = (String) in.readObject();
        customPayload = new JSONObject((String) in.readObject());
        // The cast is unchecked: the list's contents are not verified to be CustomOptionValue
        // instances at this point.
        values = (List<CustomOptionValue>) in.readObject();
        valueIds = (String[]) in.readObject();
        value = (String) in.readObject();
    }
}
