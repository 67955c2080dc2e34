/*
 * Maps one entry of an "acts" JSON array to an object with id, title, merchant name, date-time
 * text and an optional CalretraLocation, and maps it back. Parsing runs from jsonArrayToList to
 * jsonToEntity, which hands the nested object to CalretraLocation.jsonToEntity. Writing runs from
 * entityListToJsonArray to entityToJson and then CalretraLocation.entityToJson. Every converter
 * catches any exception, prints its stack trace and returns null instead of throwing.
 */
package com.calretra.sdk.model.history;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalretraActObject {
    private static final String TAG = "CalretraActObject";

    private String id;

    private String title;

    private String merchantName;

    /**
     * Kept as the raw text of "datetime"; nothing here parses or checks it.
     */
    private String dateTime;

    private CalretraLocation calretraLocation;

    public String getId() {
        return id;
    }

    private void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMerchantName() {
        return merchantName;
    }

    private void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getDateTime() {
        return dateTime;
    }

    private void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public CalretraLocation getCalretraLocation() {
        return calretraLocation;
    }

    public void setCalretraLocation(CalretraLocation calretraLocation) {
        this.calretraLocation = calretraLocation;
    }

    /**
     * String fields become empty strings when absent. A missing or non-object "location" passes
     * null into CalretraLocation.jsonToEntity, which returns null, so getCalretraLocation() can be
     * null after parsing. A null argument makes this method return null.
     */
    public static CalretraActObject jsonToEntity(JSONObject jsonObject) {
        try {
            CalretraActObject calretraActObject = new CalretraActObject();
            calretraActObject.setId(jsonObject.optString(FieldNames.ID));
            calretraActObject.setTitle(jsonObject.optString(FieldNames.TITLE));
            calretraActObject.setMerchantName(jsonObject.optString(FieldNames.MERCHANT_NAME));
            calretraActObject.setDateTime(jsonObject.optString(FieldNames.DATETIME));
            calretraActObject.setCalretraLocation(CalretraLocation.jsonToEntity(jsonObject.optJSONObject(FieldNames.LOCATION)));
            return calretraActObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Package-private; CalretraHistoryObject calls it with optJSONArray("acts"), so a missing
     * "acts" key arrives as null, fails on length() and yields null. getJSONObject throws on any
     * element that is not an object, and that drops the whole list, not only that entry.
     */
    static List<CalretraActObject> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<CalretraActObject> calretraActObjects = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CalretraActObject calretraActObject = CalretraActObject.jsonToEntity(jsonObject);
                calretraActObjects.add(calretraActObject);
            }
            return calretraActObjects;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A location whose own entityToJson fails comes back null here as well, and that null also
     * drops the "location" key.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.ID, id);
            jsonObject.put(FieldNames.TITLE, title);
            jsonObject.put(FieldNames.MERCHANT_NAME, merchantName);
            jsonObject.put(FieldNames.DATETIME, dateTime);
            // Putting null removes the key, so an act with no location is written without
            // "location" rather than with a JSON null.
            jsonObject.put(FieldNames.LOCATION, calretraLocation == null ? null : calretraLocation.entityToJson());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Output keeps list order. A null list or a null element throws inside the loop, and the
     * method returns null.
     */
    public static JSONArray entityListToJsonArray(List<CalretraActObject> calretraScanObjects) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (CalretraActObject calretraActObject : calretraScanObjects) {
                jsonArray.put(calretraActObject.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Key names shared by reading and writing, so a renamed key changes both directions together.
     */
    private static class FieldNames {
        static final String ID = "id";
        static final String TITLE = "title";
        static final String MERCHANT_NAME = "merchant_name";
        static final String DATETIME = "datetime";
        static final String PRODUCT_NAME = "product_name";
        static final String LOCATION = "location";
    }
}
