/*
 * Represents one code, value and type entry attached to an order asset, with conversion between
 * its JSON form and objects, singly or as lists. Unlike OrderAsset, the single-object and list
 * readers and the list writer test for null input first and return null directly, without logging.
 * Other exceptions are logged and also give null.
 */
package com.calretra.sdk.model.history;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderAssetMetaData {

    private static final String TAG = OrderAssetMetaData.class.getSimpleName();

    private String code;
    private String value;
    private String type;

    private OrderAssetMetaData() {
    }

    private void setCode(String code) {
        this.code = code;
    }

    private void setValue(String value) {
        this.value = value;
    }

    private void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    /**
     * A null object gives null without logging. Otherwise optString fills each missing field with
     * "".
     */
    public static OrderAssetMetaData jsonToEntity(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                OrderAssetMetaData orderAssetMetaData = new OrderAssetMetaData();

                orderAssetMetaData.setCode(jsonObject.optString(FieldNames.CODE));
                orderAssetMetaData.setValue(jsonObject.optString(FieldNames.VALUE));
                orderAssetMetaData.setType(jsonObject.optString(FieldNames.TYPE));
                return orderAssetMetaData;
            } catch (Exception exception) {
                RezLog.e(TAG, exception);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Given a null array it returns null, which is what OrderAsset gets when meta_data is absent.
     */
    public static List<OrderAssetMetaData> jsonArrayToList(JSONArray jsonArray) {
        if (jsonArray != null) {
            try {
                List<OrderAssetMetaData> objects = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for an element that is not an object, for example a
                    // bare string, so jsonToEntity never receives null here and the whole list
                    // becomes null.
                    objects.add(jsonToEntity(jsonArray.getJSONObject(i)));
                }
                return objects;
            } catch (Exception exception) {
                RezLog.e(TAG, exception);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Any exception while building is logged and null is returned.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject orderAssetMetaDataJson = new JSONObject();

            orderAssetMetaDataJson.put(FieldNames.CODE, code);
            orderAssetMetaDataJson.put(FieldNames.VALUE, value);
            orderAssetMetaDataJson.put(FieldNames.TYPE, type);
            return orderAssetMetaDataJson;
        } catch (Exception exception) {
            RezLog.e(TAG, exception);
            return null;
        }
    }

    /**
     * A null list returns null, which lets OrderAsset leave meta_data out of its JSON.
     */
    public static JSONArray entityListToJsonArray(List<OrderAssetMetaData> orderAssetMetaDataList) {
        if (orderAssetMetaDataList != null) {
            try {
                JSONArray orderAssetMetaDataJsonArray = new JSONArray();
                for (OrderAssetMetaData orderAssetMetaData : orderAssetMetaDataList) {
                    // A null element in the list throws when entityToJson is called on it, and the
                    // catch then turns the whole array into null.
                    orderAssetMetaDataJsonArray.put(orderAssetMetaData.entityToJson());
                }
                return orderAssetMetaDataJsonArray;
            } catch (Exception exception) {
                RezLog.e(TAG, exception);
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "OrderAssetMetaData{"
                + "code='" + code + '\''
                + ", value='" + value + '\''
                + ", type='" + type + '\''
                + '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final OrderAssetMetaData that = (OrderAssetMetaData) obj;

        // Compares all three strings. They are non-null when the object comes from jsonToEntity.
        return code.equals(that.code)
               && value.equals(that.value)
               && type.equals(that.type);
    }

    @Override
    public int hashCode() {
        // For example, code "a", value "b" and type "c" give (97·31 + 98)·31 + 99 = 96354,
        // matching String.hashCode of "abc".
        int result = code.hashCode();
        result = 31 * result + value.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }

    private static class FieldNames {
        static final String CODE = "code";
        static final String VALUE = "value";
        static final String TYPE = "type";
    }
}
