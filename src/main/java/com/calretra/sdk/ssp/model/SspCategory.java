/*
 * Builds and serializes the category kind of SSP object. JSON enters through jsonToEntity, which
 * stamps the type key as category and passes the object to SspObject.jsonToEntity. That method
 * flattens any nested payload and dispatches back to entityFromJson here to fill the fields.
 * entityToJson works the other way: it starts from the base class's object with service, activity
 * and engagement keys, then adds the category fields, so its output can be parsed again. The list
 * helpers apply these conversions per element and return null when the conversion throws, for
 * example on a null list.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SspCategory extends SspObject {
    private static final String TAG = SspCategory.class.getSimpleName();
    /**
     * Stored as a string here, unlike the int id in SspMerchant; it is read with optString, so a
     * missing key gives an empty string, not null.
     */
    private String merchantId;

    private void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Private, so populated instances come only from entityFromJson.
     */
    private SspCategory() {
        super(SspType.CATEGORY);
    }

    @Override
    public String getMerchantId() {
        return merchantId;
    }

    /**
     * Expects flat JSON, as produced by SspObject.flattenJson or entityToJson. Missing keys become
     * empty strings, and "customUrl" is stored as calretraTrigger. setPropertiesFromJson then
     * fills isActive, serviceId, engagement id and name, and thumbnail URL.
     */
    static SspCategory entityFromJson(JSONObject jsonObject) {
        SspCategory entity = new SspCategory();
        entity.setId(jsonObject.optString(SspObject.FieldNames.ID));
        entity.setMerchantId(jsonObject.optString(FieldNames.MERCHANT_ID));
        entity.setTitle(jsonObject.optString(SspObject.FieldNames.TITLE));
        entity.setSubtitle(jsonObject.optString(SspObject.FieldNames.SUBTITLE));
        entity.setDescription(jsonObject.optString(SspObject.FieldNames.DESCRIPTION));
        entity.setCalretraTrigger(jsonObject.optString(SspObject.FieldNames.CUSTOM_URL));
        setPropertiesFromJson(entity, jsonObject);
        return entity;
    }

    public static SspCategory jsonToEntity(JSONObject jsonObject) {
        try {
            // This writes into the caller's object. Flat input without a type is then routed to
            // the category parser. For nested input, flattenJson ignores this top-level key and
            // takes the type from whichever payload key it finds.
            jsonObject.put(SspObject.FieldNames.TYPE, Keys.CATEGORY);
        } catch (JSONException e) {
            RezLog.e(TAG, e);
        }
        // If a nested payload names an act or product, the base parser returns that subclass, and
        // this cast throws ClassCastException.
        return (SspCategory) SspObject.jsonToEntity(jsonObject);
    }

    @Override
    public JSONObject entityToJson() {
        // The base object already holds serviceId, isActive, engagementName, actionToken and
        // thumbnailUrl; the keys below add the category's own fields.
        JSONObject jsonObject = super.entityToJson();
        try {
            jsonObject.put(SspObject.FieldNames.ID, getId());
            jsonObject.put(FieldNames.MERCHANT_ID, merchantId);
            jsonObject.put(SspObject.FieldNames.TITLE, getTitle());
            jsonObject.put(SspObject.FieldNames.SUBTITLE, getSubtitle());
            jsonObject.put(SspObject.FieldNames.DESCRIPTION, getDescription());
            // Written under "customUrl" so that entityFromJson reads it back into calretraTrigger.
            jsonObject.put(SspObject.FieldNames.CUSTOM_URL, getCalretraTrigger());
            jsonObject.put(SspObject.FieldNames.TYPE, getType());
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            e.printStackTrace();
            return null;
        }
    }

    public static JSONArray entityListToJsonArray(List<SspCategory> sspCategories) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (SspCategory category : sspCategories) {
                jsonArray.put(category.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<SspCategory> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<SspCategory> sspCategories = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                // Each element passes through jsonToEntity, which adds the type key to the element
                // objects of the caller's array. A non-object element makes getJSONObject throw,
                // and the whole list becomes null.
                SspCategory sspCategory = jsonToEntity(jsonArray.getJSONObject(i));
                sspCategories.add(sspCategory);
            }
            return sspCategories;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "SspCategory{" +
                "id='" + getId() + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", title='" + getTitle() + '\'' +
                ", subtitle='" + getSubtitle() + '\'' +
                ", description='" + getDescription() + '\'' +
                ", calretraTrigger='" + getCalretraTrigger() + '\'' +
                ", serviceId='" + getServiceId() + '\'' +
                ", isActive=" + isActive() + '\'' +
                ", type=" + getType() + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SspCategory that = (SspCategory) o;

        // The base comparison skips serviceId and the engagement fields, so two categories
        // differing only in those are equal.
        if (!super.equals(that)) {
            return false;
        }
        if (!merchantId.equals(that.merchantId)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the base hash with merchantId, matching the fields that equals compares.
        int result = super.hashCode();
        result = 31 * result + merchantId.hashCode();
        return result;
    }

    /**
     * Hides SspObject.FieldNames inside this class. That is why shared keys are written as
     * SspObject.FieldNames while the merchant key uses the short name.
     */
    static class FieldNames {
        static final String MERCHANT_ID = "merchantId";
    }
}
