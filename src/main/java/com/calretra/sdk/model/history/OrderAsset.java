/*
 * Maps a JSON order asset (id, title, url, type and an optional meta_data array) to an object and
 * back. The private constructor and setters allow instances to be made only by jsonToEntity, and
 * the list helpers apply the single-object conversions to every array element in order. Metadata
 * conversion is delegated to OrderAssetMetaData in both directions. Each conversion logs any
 * exception and returns null instead of a partial result.
 */
package com.calretra.sdk.model.history;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderAsset {

    private static final String TAG = OrderAsset.class.getSimpleName();

    private String id;
    private String title;
    private String url;
    private String type;
    private List<OrderAssetMetaData> metaData;

    /**
     * Private so that objects come only from jsonToEntity.
     */
    private OrderAsset() {
    }

    private void setId(String id) {
        this.id = id;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void setType(String type) {
        this.type = type;
    }

    private void setMetaData(List<OrderAssetMetaData> metaData) {
        this.metaData = metaData;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public List<OrderAssetMetaData> getMetaData() {
        return metaData;
    }

    /**
     * Missing string keys become "" through optString, so id, title, url and type are not null
     * after parsing. A missing meta_data array gives null from optJSONArray, and metaData then
     * stays null.
     */
    public static OrderAsset jsonToEntity(JSONObject jsonObject) {
        try {
            OrderAsset orderAsset = new OrderAsset();
            orderAsset.setId(jsonObject.optString(FieldNames.ID));
            orderAsset.setTitle(jsonObject.optString(FieldNames.TITLE));
            orderAsset.setUrl(jsonObject.optString(FieldNames.URL));
            orderAsset.setType(jsonObject.optString(FieldNames.TYPE));
            orderAsset.setMetaData(OrderAssetMetaData.jsonArrayToList(jsonObject.optJSONArray(FieldNames.META_DATA)));
            return orderAsset;
        } catch (Exception exception) {
            RezLog.e(TAG, exception);
            return null;
        }
    }

    /**
     * A single element that is not a JSON object makes getJSONObject throw, so the whole list
     * becomes null rather than partial. A null array also ends up here through the caught
     * exception.
     */
    public static List<OrderAsset> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<OrderAsset> objects = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                objects.add(jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return objects;
        } catch (Exception exception) {
            RezLog.e(TAG, exception);
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject orderAssetJson = new JSONObject();
            orderAssetJson.put(FieldNames.ID, id);
            orderAssetJson.put(FieldNames.TITLE, title);
            orderAssetJson.put(FieldNames.URL, url);
            orderAssetJson.put(FieldNames.TYPE, type);
            // When metaData is null, the helper returns null, and org.json's put with a null value
            // drops the key, so no meta_data entry is written.
            orderAssetJson.put(FieldNames.META_DATA, OrderAssetMetaData.entityListToJsonArray(metaData));
            return orderAssetJson;
        } catch (Exception exception) {
            RezLog.e(TAG, exception);
            return null;
        }
    }

    /**
     * Converts the list in order, one object per asset. A null list is caught as an exception and
     * gives null.
     */
    public static JSONArray entityListToJsonArray(List<OrderAsset> orderAssets) {
        try {
            JSONArray orderAssetJsonArray = new JSONArray();
            for (OrderAsset orderAsset : orderAssets) {
                orderAssetJsonArray.put(orderAsset.entityToJson());
            }
            return orderAssetJsonArray;
        } catch (Exception exception) {
            RezLog.e(TAG, exception);
            return null;
        }
    }

    @Override
    public String toString() {
        return "OrderAsset{"
                + "id='" + id + '\''
                + ", title='" + title + '\''
                + ", url='" + url + '\''
                + ", type='" + type + '\''
                + ", metaData='" + metaData + '\''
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

        final OrderAsset that = (OrderAsset) obj;

        // The four string fields are compared directly, while metaData is compared null-safely
        // because it may be absent. The lists match only when their elements are equal in the same
        // order.
        return id.equals(that.id)
               && title.equals(that.title)
               && url.equals(that.url)
               && type.equals(that.type)
               && (metaData == null ? that.metaData == null : metaData.equals(that.metaData));
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination of the same fields equals uses, with 0 standing
        // in for a null metaData.
        int result = id.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + url.hashCode();
        result = 31 * result + type.hashCode();
        result = 31 * result + (metaData == null ? 0 : metaData.hashCode());
        return result;
    }

    private static class FieldNames {
        static final String ID = "id";
        static final String TITLE = "title";
        static final String URL = "url";
        static final String TYPE = "type";
        static final String META_DATA = "meta_data";
    }

}
