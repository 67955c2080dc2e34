/*
 * Wraps a meta object and a list of acts read from one JSON object's meta and data keys, and
 * writes them back under the same keys. Parsing and writing of the acts go through SspAct's list
 * helpers, which turn their own failures into null.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SspActBundle {
    private static final String TAG = SspActBundle.class.getSimpleName();
    private Meta meta;
    /**
     * Null when the data key is missing or any element fails to parse, since
     * SspAct.jsonArrayToList then returns null rather than throwing.
     */
    private List<SspAct> data;

    private SspActBundle() {}

    private void setMeta(Meta meta) {
        this.meta = meta;
    }

    private void setData(List<SspAct> data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public List<SspAct> getData() {
        return data;
    }

    /**
     * Null input returns null; a bad data array still yields a bundle, only with null data.
     */
    public static SspActBundle jsonToEntity(JSONObject json) {
        if (json != null) {
            try {
                SspActBundle entity = new SspActBundle();
                entity.setMeta(Meta.jsonToEntity(json.optJSONObject(FieldNames.META)));
                entity.setData(SspAct.jsonArrayToList(json.optJSONArray(FieldNames.DATA)));
                return entity;
            } catch (Exception ex) {
                RezLog.e(TAG, ex.toString());
            }
        }

        return null;
    }

    public JSONObject entityToJson() {
        try {
            JSONObject item = new JSONObject();
            // A null meta or null data becomes a null value, which org.json drops, so the key is
            // left out; SspAct.entityListToJsonArray returns null for a null list.
            item.put(FieldNames.META, meta != null ? meta.entityToJson() : null);
            item.put(FieldNames.DATA, SspAct.entityListToJsonArray(data));
            return item;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }

        return null;
    }

    public static JSONArray entityListToJsonArray(List<SspActBundle> entities) {
        try {
            JSONArray items = new JSONArray();
            for (SspActBundle entity : entities) {
                items.put(entity.entityToJson());
            }
            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null input returns null; one element that is not an object makes the whole call return null.
     */
    public static List<SspActBundle> jsonArrayToList(JSONArray json) {
        if (json != null) {
            try {
                List<SspActBundle> items = new ArrayList<>();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject object = json.getJSONObject(i);
                    SspActBundle item = jsonToEntity(object);
                    items.add(item);
                }
                return items;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Needs an exact class match, then compares meta and data, where null equals only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SspActBundle that = (SspActBundle) o;

        if (meta != null ? !meta.equals(that.meta) : that.meta != null) return false;
        return data != null ? data.equals(that.data) : that.data == null;

    }

    @Override
    public int hashCode() {
        int result = meta != null ? meta.hashCode() : 0;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SspActBundle{" +
                "meta=" + meta +
                ", data=" + data +
                '}';
    }

    static class FieldNames {
        static final String META = "meta";
        static final String DATA = "data";
    }
}
