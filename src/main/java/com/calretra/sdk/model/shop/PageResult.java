/*
 * Holds one page of a list response: its links, the count and total numbers, and the typed items.
 * The JSON constructor fills links, count and total only; items is set separately through
 * setItems. entityToJson writes everything back and serialises only the items that implement
 * EntityInterface.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.EntityInterface;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageResult<T> {
    private static final String TAG = PageResult.class.getSimpleName();

    public static class FieldNames {
        public static final String LINKS = "links";
        public static final String COUNT = "count";
        public static final String TOTAL = "total";
        public static final String ITEMS = "items";
        public static final String PRODUCTS = "products";
    }

    private Links links;

    private int count;

    private int total;

    /**
     * The JSON constructor does not read this, so it stays null until setItems is called.
     */
    private List<T> items;

    public PageResult() {
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public PageResult(JSONObject jsonObject) {
        try {
            // getJSONObject throws when "links" is missing or is not an object; because this runs
            // first, count and total are then skipped and stay 0, and the error is only logged.
            JSONObject links = jsonObject.getJSONObject(PageResult.FieldNames.LINKS);
            setLinks(Links.jsonToEntity(links));
            // optInt gives 0 for a missing or non-numeric value.
            setCount(jsonObject.optInt(PageResult.FieldNames.COUNT));
            setTotal(jsonObject.optInt(PageResult.FieldNames.TOTAL));
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
        }
    }

    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // links and items must both be set; if either is null, this throws and the method
            // returns null.
            jsonObject.put(PageResult.FieldNames.LINKS, links.entityToJson());
            jsonObject.put(PageResult.FieldNames.COUNT,count);
            jsonObject.put(PageResult.FieldNames.TOTAL,total);

            JSONArray itemsJsonArray = new JSONArray();
            for (T item : items) {
                // Items that do not implement EntityInterface are skipped without notice, so the
                // array can be shorter than the list.
                if (item instanceof EntityInterface) {
                    itemsJsonArray.put(((EntityInterface)item).entityToJson());
                }
            }
            jsonObject.put(PageResult.FieldNames.ITEMS, itemsJsonArray);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // Type arguments are erased at run time, so the class check cannot tell apart results with
        // different T; two such results with equal fields compare equal.
        PageResult<?> that = (PageResult<?>) o;

        if (count != that.count) return false;
        if (total != that.total) return false;
        if (links != null ? !links.equals(that.links) : that.links != null) return false;
        return items != null ? items.equals(that.items) : that.items == null;
    }

    @Override
    public int hashCode() {
        int result = links != null ? links.hashCode() : 0;
        result = 31 * result + count;
        result = 31 * result + total;
        result = 31 * result + (items != null ? items.hashCode() : 0);
        return result;
    }
}
