/*
 * Maps one entry of a "scans" JSON array to an object holding identifiers, names, a type,
 * date-time text and an optional CalretraLocation, and maps it back. CalretraHistoryObject drives
 * both directions. It calls jsonArrayToList, which parses each element with jsonToEntity, and
 * entityListToJsonArray, which writes each element through entityToJson. The nested location is
 * delegated to CalretraLocation both ways. Each converter catches any exception, prints its stack
 * trace and returns null in place of a result.
 */
package com.calretra.sdk.model.history;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalretraScanObject {
    private static final String TAG = "CalretraScanObject";

    /**
     * Only jsonToEntity sets this, because its setter is private; the same holds for dateTime.
     */
    private String id;

    private String catalogName;

    private String productName;

    private String merchantName;

    /**
     * Raw "datetime" text; nothing here parses or validates it.
     */
    private String dateTime;

    /**
     * Free text from "type"; this class checks it against no set of allowed values.
     */
    private String type;

    /**
     * All id fields are strings, so optString reads a numeric JSON id such as 42 as "42", and
     * entityToJson writes it back as a string.
     */
    private String partnerId;

    private String merchantId;

    private String entityId;

    private String catalogId;

    private String productId;

    private CalretraLocation calretraLocation;

    public String getId() {
        return id;
    }

    private void setId(String id) {
        this.id = id;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getDateTime() {
        return dateTime;
    }

    private void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public CalretraLocation getCalretraLocation() {
        return calretraLocation;
    }

    public void setCalretraLocation(CalretraLocation calretraLocation) {
        this.calretraLocation = calretraLocation;
    }

    /**
     * Every string field is read through optString, so an absent key gives an empty string, never
     * null. The location follows CalretraLocation.jsonToEntity: it is null when "location" is
     * missing or is not an object. A null argument makes this method return null.
     */
    public static CalretraScanObject jsonToEntity(JSONObject jsonObject) {
        try {
            CalretraScanObject calretraScanObject = new CalretraScanObject();
            calretraScanObject.setId(jsonObject.optString(FieldNames.ID));
            calretraScanObject.setCatalogName(jsonObject.optString(FieldNames.CATALOG_NAME));
            calretraScanObject.setProductName(jsonObject.optString(FieldNames.PRODUCT_NAME));
            calretraScanObject.setMerchantName(jsonObject.optString(FieldNames.MERCHANT_NAME));
            calretraScanObject.setDateTime(jsonObject.optString(FieldNames.DATETIME));
            calretraScanObject.setType(jsonObject.optString(FieldNames.TYPE));
            calretraScanObject.setPartnerId(jsonObject.optString(FieldNames.PARTNER_ID));
            calretraScanObject.setMerchantId(jsonObject.optString(FieldNames.MERCHANT_ID));
            calretraScanObject.setEntityId(jsonObject.optString(FieldNames.ENTITY_ID));
            calretraScanObject.setCatalogId(jsonObject.optString(FieldNames.CATALOG_ID));
            calretraScanObject.setProductId(jsonObject.optString(FieldNames.PRODUCT_ID));
            calretraScanObject.setCalretraLocation(CalretraLocation.jsonToEntity(jsonObject.optJSONObject(FieldNames.LOCATION)));
            return calretraScanObject;
        } catch (Exception e) {
            // Only a null argument reaches this catch in practice, because optString and
            // optJSONObject do not throw for missing keys and CalretraLocation.jsonToEntity
            // catches its own errors.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Package-private and used by CalretraHistoryObject to fill its scans list. Returns null for a
     * null array, or when any element is not a JSON object; in that case entries already parsed
     * are discarded.
     */
    static List<CalretraScanObject> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<CalretraScanObject> calretraScanObjects = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // jsonToEntity never gets a null here, since getJSONObject throws instead of
                // returning one, so the list never holds null entries.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CalretraScanObject calretraScanObject = CalretraScanObject.jsonToEntity(jsonObject);
                calretraScanObjects.add(calretraScanObject);
            }
            return calretraScanObjects;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Written keys mirror those read by jsonToEntity, so parsing and then writing keeps every
     * string key. An empty string from an absent key is written out as "" rather than omitted.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.ID, id);
            jsonObject.put(FieldNames.CATALOG_NAME, catalogName);
            jsonObject.put(FieldNames.PRODUCT_NAME, productName);
            jsonObject.put(FieldNames.MERCHANT_NAME, merchantName);
            jsonObject.put(FieldNames.DATETIME, dateTime);
            jsonObject.put(FieldNames.TYPE, type);
            jsonObject.put(FieldNames.PARTNER_ID, partnerId);
            jsonObject.put(FieldNames.MERCHANT_ID, merchantId);
            jsonObject.put(FieldNames.ENTITY_ID, entityId);
            jsonObject.put(FieldNames.CATALOG_ID, catalogId);
            jsonObject.put(FieldNames.PRODUCT_ID, productId);
            // A null location is put as null, which removes the key. A location whose own
            // entityToJson fails, for example on a NaN coordinate, also ends up with no "location"
            // key.
            jsonObject.put(FieldNames.LOCATION, calretraLocation == null ? null : calretraLocation.entityToJson());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps list order. A null list returns null, which CalretraHistoryObject.entityToJson turns
     * into an absent "scans" key.
     */
    public static JSONArray entityListToJsonArray(List<CalretraScanObject> calretraScanObjects) {
        try {
            JSONArray jsonArray = new JSONArray();
            // A null element in the list throws here, so the whole array is lost, not just that
            // entry.
            for (CalretraScanObject calretraScanObject : calretraScanObjects) {
                jsonArray.put(calretraScanObject.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The one source of key names for both jsonToEntity and entityToJson; changing a constant
     * changes the JSON format in both directions.
     */
    private static class FieldNames {
        static final String ID = "id";
        static final String CATALOG_NAME = "catalog_name";
        static final String PRODUCT_NAME = "product_name";
        static final String MERCHANT_NAME = "merchant_name";
        static final String DATETIME = "datetime";
        static final String TYPE = "type";
        static final String PARTNER_ID = "partner_id";
        static final String MERCHANT_ID = "merchant_id";
        static final String ENTITY_ID = "entity_id";
        static final String CATALOG_ID = "catalog_id";
        static final String PRODUCT_ID = "product_id";
        static final String LOCATION = "location";
    }
}
