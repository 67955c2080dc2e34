/*
 * Models one choice of a custom option, with a sort order, a title and a string value id, and
 * converts it to and from org.json. CustomOption calls jsonArrayToList while parsing and
 * entityListToJsonArray while writing. The class is Serializable so it can be stored inside a
 * serialized CustomOption's values list. Failures are logged and turned into null results.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomOptionValue implements Serializable {

    public static class FieldNames {
        static final String SORT_ORDER = "sort_order";
        static final String TITLE = "title";
        static final String VALUE_ID = "value_id";
    }

    private static final String TAG = CustomOptionValue.class.getSimpleName();

    private int sortOrder;
    private String title;
    /**
     * Stored as a string; optString turns a numeric value_id such as 12 into "12", so entityToJson
     * writes it back as a JSON string.
     */
    private String valueId;

    private void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setValueId(String valueId) {
        this.valueId = valueId;
    }

    private CustomOptionValue() {
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public String getValueId() {
        return valueId;
    }

    public static CustomOptionValue jsonToEntity(JSONObject json) {
        // A null json throws on the first optString and ends in the logged null return; missing
        // keys give an empty title and id and a sort order of 0.
        try {
            CustomOptionValue customOptionValue = new CustomOptionValue();
            customOptionValue.setTitle(json.optString(FieldNames.TITLE));
            customOptionValue.setSortOrder(json.optInt(FieldNames.SORT_ORDER));
            customOptionValue.setValueId(json.optString(FieldNames.VALUE_ID));
            return customOptionValue;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();
            // A null title or valueId removes its key, because org.json's put drops null values;
            // instances from jsonToEntity hold empty strings instead, so all three keys appear.
            json.put(FieldNames.TITLE, title);
            json.put(FieldNames.SORT_ORDER, sortOrder);
            json.put(FieldNames.VALUE_ID, valueId);
            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static List<CustomOptionValue> jsonArrayToList(JSONArray jsonArray) {
        // Unlike CustomOption.jsonArrayToList, this method does not check for a null array first:
        // it throws on length() and returns null after logging.
        try {
            List<CustomOptionValue> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(CustomOptionValue.jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static JSONArray entityListToJsonArray(List<CustomOptionValue> customOptionValues) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (CustomOptionValue customOptionValue : customOptionValues) {
                jsonArray.put(customOptionValue.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CustomOptionValue that = (CustomOptionValue) o;

        if (sortOrder != that.sortOrder) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        return valueId != null ? valueId.equals(that.valueId) : that.valueId == null;
    }

    @Override
    public int hashCode() {
        // Example: sortOrder 1, title "a" (hash 97) and valueId null give (31*1+97)*31+0 = 3968.
        int result = sortOrder;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (valueId != null ? valueId.hashCode() : 0);
        return result;
    }
}
