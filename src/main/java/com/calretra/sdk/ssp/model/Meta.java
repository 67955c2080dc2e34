/*
 * Holds the paging numbers of a list response and converts them to and from org.json objects.
 * Parsing goes through jsonToEntity, which fills the private setters on a fresh instance. The list
 * helpers apply jsonToEntity or entityToJson element by element. Each converter catches any
 * exception and returns null instead of throwing.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paging information of a list response.
 * “offset” is the number of elements returned from the start of the list
 * “limit” indicates the limit of elements the client is asking to return
 * “total” is the total number of elements contained in the collection of current
 * request payload.
 */
public class Meta {
    private static final String TAG = "Meta";

    private int offset;
    private int limit;
    private int total;

    private Meta() {
    }

    private void setOffset(int offset) {
        this.offset = offset;
    }

    private void setLimit(int limit) {
        this.limit = limit;
    }

    private void setTotal(int total) {
        this.total = total;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Missing or non-numeric keys do not fail, because optInt yields 0, so an empty object parses
     * to offset 0, limit 0, total 0. Only a null argument or a caught exception yields null.
     */
    public static Meta jsonToEntity(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                Meta objectInstance = new Meta();

                objectInstance.setOffset(jsonObject.optInt(FieldNames.OFFSET));
                objectInstance.setLimit(jsonObject.optInt(FieldNames.LIMIT));
                objectInstance.setTotal(jsonObject.optInt(FieldNames.TOTAL));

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

            json.put(FieldNames.OFFSET, offset);
            json.put(FieldNames.LIMIT, limit);
            json.put(FieldNames.TOTAL, total);

        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }

        return json;
    }

    /**
     * A null list or a null element throws inside the try, so the whole call returns null rather
     * than a partial array.
     */
    public static JSONArray entityListToJsonArray(List<Meta> metaList) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray();

            for (Meta meta : metaList) {
                jsonArray.put(meta.entityToJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return jsonArray;
    }

    /**
     * Any element that is not a JSON object makes getJSONObject throw, and the method then returns
     * null for the whole array, not a shorter list.
     */
    public static List<Meta> jsonArrayToList(JSONArray jsonArray) {

        if (jsonArray != null) {
            try {
                List<Meta> entityList = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    Meta entity = jsonToEntity(jsonArray.getJSONObject(i));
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
        if (!(o instanceof Meta)) return false;

        Meta meta = (Meta) o;

        if (offset != meta.offset) return false;
        if (limit != meta.limit) return false;
        return (total == meta.total);
    }

    @Override
    public int hashCode() {
        // Starting with 31 squared means offset ends up weighted by 31 cubed: offset 1, limit 2,
        // total 3 gives 961, then 29793, then 923586. Every field compared in equals feeds the
        // hash, which keeps the two consistent.
        int result = 31 * 31 * offset;
        result = 31 * result + limit;
        result = 31 * result + total;
        return result;
    }

    @Override
    public String toString() {
        return "Meta{" +
                "offset=" + offset +
                ", limit=" + limit +
                ", total=" + total +
                '}';
    }

    static class FieldNames {
        final static String OFFSET = "offset";
        final static String LIMIT = "limit";
        final static String TOTAL = "total";
    }
}
