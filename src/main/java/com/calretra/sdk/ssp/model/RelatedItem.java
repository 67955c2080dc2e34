/*
 * Models a related item with a title, subtitle, price and item id text, converting it to and from
 * org.json objects one at a time or as lists. jsonToEntity fills a fresh instance through private
 * setters. The list helpers call the single-object converters for each element, catching any
 * exception and returning null.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelatedItem {
    private static final String TAG = "RelatedItem";

    private String title;
    private String subtitle;
    private float price;
    private String itemIdInfo;

    private RelatedItem() {
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private void setPrice(float price) {
        this.price = price;
    }

    private void setItemIdInfo(String itemIdInfo) {
        this.itemIdInfo = itemIdInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public float getPrice() {
        return price;
    }

    public String getItemIdInfo() {
        return itemIdInfo;
    }

    public static RelatedItem jsonToEntity(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                RelatedItem objectInstance = new RelatedItem();

                // Missing text keys become empty strings through optString, so parsed text fields
                // are never null.
                objectInstance.setTitle(jsonObject.optString(FieldNames.TITLE));
                objectInstance.setSubtitle(jsonObject.optString(FieldNames.SUBTITLE));
                // A missing or non-numeric price becomes NaN through optDouble. The double is then
                // narrowed to float, so digits beyond float precision are lost.
                objectInstance.setPrice((float) jsonObject.optDouble(FieldNames.PRICE));
                objectInstance.setItemIdInfo(jsonObject.optString(FieldNames.ITEM_ID_INFO));

                return objectInstance;

            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
            }
        }

        return null;
    }

    public JSONObject entityToJson() {
        JSONObject json = null;

        try {
            json = new JSONObject();

            json.put(FieldNames.TITLE, title);
            json.put(FieldNames.SUBTITLE, subtitle);
            // JSON rejects non-finite numbers, so a NaN price from parsing makes put throw and the
            // method returns null.
            json.put(FieldNames.PRICE, price);
            json.put(FieldNames.ITEM_ID_INFO, itemIdInfo);

        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }

        return json;
    }

    /**
     * A null list or a null element throws inside the try, so the result is null rather than a
     * partial array.
     */
    public static JSONArray entityListToJsonArray(List<RelatedItem> entityList) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray();

            for (RelatedItem entity : entityList) {
                jsonArray.put(entity.entityToJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return jsonArray;
    }

    /**
     * Returns null for a null array or one holding a non-object element. An element whose parse
     * fails is kept as a null entry.
     */
    public static List<RelatedItem> jsonArrayToList(JSONArray jsonArray) {

        if (jsonArray != null) {
            try {
                List<RelatedItem> entityList = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    RelatedItem entity = jsonToEntity(jsonArray.getJSONObject(i));
                    entityList.add(entity);
                }

                return entityList;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class match, so a subclass instance never equals a RelatedItem, unlike the
        // instanceof checks in the other models here.
        if (o == null || getClass() != o.getClass()) return false;

        RelatedItem that = (RelatedItem) o;

        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (subtitle != null ? !subtitle.equals(that.subtitle) : that.subtitle != null) return false;
        if (itemIdInfo != null ? !itemIdInfo.equals(that.itemIdInfo) : that.itemIdInfo != null)
            return false;

        // Float.compare treats two NaN prices as equal and 0.0 and -0.0 as different. This matches
        // floatToIntBits in hashCode, so equal objects hash alike.
        return Float.compare(price, that.price) == 0;

    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (itemIdInfo != null ? itemIdInfo.hashCode() : 0);
        result = 31 * result + (Float.floatToIntBits(price));
        return result;
    }

    @Override
    public String toString() {
        return "RelatedItem{" +
                "title=" + title +
                ", subtitle=" + subtitle +
                ", itemIdInfo=" + itemIdInfo +
                ", price=" + price +
                '}';
    }

    static class FieldNames {
        final static String TITLE = "title";
        final static String SUBTITLE = "subtitle";
        final static String PRICE = "price";
        final static String ITEM_ID_INFO = "itemIdInfo";
    }
}
