/*
 * Forms the abstract base of the SSP model for acts, products and categories, holding their shared
 * fields and JSON logic. Incoming JSON may be nested, with the object under
 * "calretraCustomPayload" and engagement data under "payoffs". flattenJson reduces this to the
 * flat key layout that entityToJson produces. jsonToEntity then reads "type" and hands the flat
 * object to the matching subclass's entityFromJson, whose setPropertiesFromJson call fills the
 * fields the three kinds share. isValidResult checks that a parsed object has the fields the model
 * needs.
 */
package com.calretra.sdk.ssp.model;

import android.text.TextUtils;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.EntityInterface;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SspObject implements EntityInterface {

    private static final String TAG = SspObject.class.getSimpleName();

    private String id;
    private String calretraTrigger;
    private String title;
    private String subtitle;
    private String description;
    private String serviceId;
    private String engagementId;
    private String engagementName;
    /**
     * Defaults to false, and setPropertiesFromJson also falls back to false when the key is
     * missing or not boolean-like.
     */
    private boolean isActive = false;
    private String thumbnailUrl;

    /**
     * Fixed by the subclass constructor and used by equals and hashCode, so objects of different
     * kinds never match.
     */
    private final SspType type;


    /**
     * Package-private, so only classes in this package can extend it.
     */
    SspObject(SspType type) {
        this.type = type;
    }

    void setId(String id) {
        this.id = id;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    void setCalretraTrigger(String calretraTrigger) {
        this.calretraTrigger = calretraTrigger;
    }

    void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    void setActive(boolean active) {
        isActive = active;
    }

    void setDescription(String description) {
        this.description = description;
    }

    void setEngagementId(String engagementId) {
        this.engagementId = engagementId;
    }

    void setEngagementName(String engagementName) {
        this.engagementName = engagementName;
    }

    void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Copies only the engagement id and name, the active flag and the service id from an earlier
     * instance. Id, texts, trigger and thumbnail stay as parsed.
     */
    public void setPropertiesFromOldSspObject(SspObject oldSspObject) {
        engagementId = oldSspObject.engagementId;
        engagementName = oldSspObject.engagementName;
        isActive = oldSspObject.isActive;
        serviceId = oldSspObject.serviceId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getCalretraTrigger() {
        return calretraTrigger;
    }

    public String getServiceId() {
        return serviceId;
    }

    public boolean isActive() {
        return isActive;
    }

    public SspType getType() {
        return type;
    }

    public String getEngagementId() {
        return engagementId;
    }

    public String getEngagementName() {
        return engagementName;
    }

    public abstract String getMerchantId();

    /**
     * Method to flatten json(only 1 level down) to same format like entityToJson method return
     *
     * @param nestedJson json in nested format
     * @return json in flatten format like in entityToJson method
     */
    static JSONObject flattenJson(JSONObject nestedJson) {
        // A fresh object receives only the selected keys. Anything else at the top level of nested
        // input is dropped.
        JSONObject flattenJson = new JSONObject();
        try {
            // Input without calretraCustomPayload is treated as already flat and returned
            // unchanged, as the same object. This lets entityToJson output be parsed back.
            JSONObject sspObject = nestedJson.optJSONObject(PartNames.SSP_OBJECT);

            if (sspObject == null) return nestedJson;

            JSONObject typeOuter = null;

            // isNull is true for a missing key or a JSON null. The checks run in a fixed priority:
            // act, then product, then category.
            if (!sspObject.isNull(Keys.ACT)) {
                typeOuter = sspObject.optJSONObject(Keys.ACT);
                // For example, {"act":{"act":{"title":"x"}}} descends to {"title":"x"}, and only
                // the innermost level's keys are copied.
                while (typeOuter.optJSONObject(Keys.ACT) != null) {// descend to the innermost nested act
                    typeOuter = typeOuter.optJSONObject(Keys.ACT);
                }
                flattenJson.put(FieldNames.TYPE, Keys.ACT);
            } else if (!sspObject.isNull(Keys.PRODUCT)) {
                typeOuter = sspObject.optJSONObject(Keys.PRODUCT);
                flattenJson.put(FieldNames.TYPE, Keys.PRODUCT);
            } else if (!sspObject.isNull(Keys.CATEGORY)) {
                typeOuter = sspObject.optJSONObject(Keys.CATEGORY);
                flattenJson.put(FieldNames.TYPE, Keys.CATEGORY);
            }

            // When no kind key matched, no type and no payload fields are written; only serviceId,
            // isActive and the engagement data below are set.
            if (typeOuter != null) {
                Iterator<String> keys = typeOuter.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Keys are copied as they are. A payload key named serviceId or isActive is
                    // then overwritten by the two puts that follow.
                    flattenJson.put(key, typeOuter.opt(key));
                }
            }
            // The top-level serviceId wins. For example, "" at the top level and "s1" in the
            // payload give "s1", while "t1" at the top level gives "t1".
            String serviceIdFromTrigger = nestedJson.optString(FieldNames.SERVICE_ID);
            flattenJson.put(FieldNames.SERVICE_ID, TextUtils.isEmpty(serviceIdFromTrigger) ? sspObject.optString(FieldNames.SERVICE_ID) : serviceIdFromTrigger);
            // Stored as a string, such as "true". setPropertiesFromJson reads it back with
            // optBoolean, which accepts "true" and "false" strings, and a missing value becomes ""
            // and then false.
            flattenJson.put(FieldNames.IS_ACTIVE, sspObject.optString(FieldNames.IS_ACTIVE));

            JSONArray payoffs = nestedJson.optJSONArray(PartNames.PAYOFFS);
            if (payoffs != null) {
                // Only the first payoff counts. Its actionToken becomes the engagement id, and its
                // title becomes engagementName.
                JSONObject payoff = payoffs.optJSONObject(0);
                if (payoff != null) {
                    flattenJson.put(FieldNames.ENGAGEMENT_ID, payoff.optString(FieldNames.ENGAGEMENT_ID));
                    flattenJson.put(FieldNames.ENGAGEMENT_NAME_FLATTEN, payoff.optString(FieldNames.ENGAGEMENT_NAME_IN_PAYOFF));
                }
            }

        } catch (JSONException e) {
            RezLog.e(TAG, e);
            // On a JSON error the nested input is returned, so jsonToEntity reads "type" from the
            // unflattened object.
            return nestedJson;
        }

        return flattenJson;
    }

    public static SspObject jsonToEntity(JSONObject jsonObject) throws IllegalArgumentException {
        // Throws IllegalArgumentException when the flattened "type" maps to none of the three
        // kinds.
        final JSONObject flattenJson = flattenJson(jsonObject);
        String type = flattenJson.optString(FieldNames.TYPE);
        SspType sspType = SspType.fromString(type);
        switch (sspType) {
            case ACT:
                return SspAct.entityFromJson(flattenJson);
            case PRODUCT:
                return SspProduct.entityFromJson(flattenJson);
            case CATEGORY:
                return SspCategory.entityFromJson(flattenJson);
            default:
                throw new IllegalArgumentException("Unknown type of ssp object: " + type);
        }
    }

    @Override
    public JSONObject entityToJson() {
        try {
            // Writes only the shared state, under the flat key names, so the output passes through
            // flattenJson unchanged. A null value, such as an unset engagement name, drops its key
            // because org.json removes keys put with null.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.SERVICE_ID, getServiceId());
            jsonObject.put(FieldNames.IS_ACTIVE, isActive());
            jsonObject.put(FieldNames.ENGAGEMENT_NAME_FLATTEN, getEngagementName());
            jsonObject.put(FieldNames.ENGAGEMENT_ID, getEngagementId());
            jsonObject.put(FieldNames.ENGAGEMENT_THUMBNAIL_URL, getThumbnailUrl());
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "SspObject{" +
                "id='" + id + '\'' +
                ", calretraTrigger='" + calretraTrigger + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", description='" + description + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", isActive=" + isActive + '\'' +
                ", type=" + type + '\'' +
                ", thumbnailUrl=" + thumbnailUrl + '\'' +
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

        SspObject sspObject = (SspObject) o;

        if (!id.equals(sspObject.id)) {
            return false;
        }
        if (!title.equals(sspObject.title)) {
            return false;
        }
        if (!subtitle.equals(sspObject.subtitle)) {
            return false;
        }
        if (!description.equals(sspObject.description)) {
            return false;
        }
        if (!thumbnailUrl.equals(sspObject.thumbnailUrl)) {
            return false;
        }
        if (!calretraTrigger.equals(sspObject.calretraTrigger)) {
            return false;
        }
        if (isActive != sspObject.isActive) {
            return false;
        }
        if (type != sspObject.type) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, leaving out serviceId and the engagement fields so that
        // equal objects hash alike.
        int result = id.hashCode();
        result = 31 * result + calretraTrigger.hashCode();
        result = 31 * result + (isActive ? 1 : 0);
        result = 31 * result + type.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + subtitle.hashCode();
        result = 31 * result + description.hashCode();
        result = 31 * result + thumbnailUrl.hashCode();
        return result;
    }

    /**
     * ENGAGEMENT_NAME_IN_PAYOFF shares "title" with TITLE, because a payoff's title is read as the
     * engagement name. The engagement id uses the key "actionToken" in both the flat and the
     * payoff layout.
     */
    static class FieldNames {

        static final String ID = "id";
        static final String TITLE = "title";
        static final String SUBTITLE = "subtitle";
        static final String DESCRIPTION = "description";
        static final String CUSTOM_URL = "customUrl";
        static final String SERVICE_ID = "serviceId";
        static final String IS_ACTIVE = "isActive";
        static final String TYPE = "type";
        static final String ENGAGEMENT_NAME_FLATTEN = "engagementName";
        static final String ENGAGEMENT_NAME_IN_PAYOFF = "title";
        static final String ENGAGEMENT_ID = "actionToken";
        static final String ENGAGEMENT_THUMBNAIL_URL = "thumbnailUrl";
    }

    static class Keys {
        static final String ACT = "act";
        static final String PRODUCT = "product";
        static final String CATEGORY = "category";
    }

    public static class PartNames {
        public static final String SSP_OBJECT = "calretraCustomPayload";
        public static final String PAYOFFS = "payoffs";
    }

    /**
     * Expects flat JSON. Missing strings become empty, and isActive defaults to false.
     */
    protected static void setPropertiesFromJson(SspObject sspObject, JSONObject jsonObject) {
        sspObject.setActive(jsonObject.optBoolean(FieldNames.IS_ACTIVE, false));
        sspObject.setServiceId(jsonObject.optString(FieldNames.SERVICE_ID));
        sspObject.setEngagementId(jsonObject.optString(FieldNames.ENGAGEMENT_ID));
        sspObject.setEngagementName(jsonObject.optString(FieldNames.ENGAGEMENT_NAME_FLATTEN));
        sspObject.setThumbnailUrl(jsonObject.optString(FieldNames.ENGAGEMENT_THUMBNAIL_URL));
    }

    /**
     * Method for checking if object after deserialization have correct data that should be in ssp object
     *
     * @param sspObject which should be checked
     * @return true, if object contains correct data and false otherwise
     */
    public static boolean isValidResult(SspObject sspObject) {
        // Products and categories also need a trigger URL; an act passes without one. A null
        // argument fails every instanceof test and returns false. For example, an SspAct with id,
        // title and subtitle set and isActive true is valid even with an empty trigger, while the
        // same fields on an SspCategory without "customUrl" are rejected.
        if (sspObject instanceof SspProduct && TextUtils.isEmpty(sspObject.getCalretraTrigger())) {
            return false;
        }
        if (sspObject instanceof SspCategory && TextUtils.isEmpty(sspObject.getCalretraTrigger())) {
            return false;
        }
        return (sspObject instanceof SspAct || sspObject instanceof SspProduct || sspObject instanceof SspCategory)
                && !TextUtils.isEmpty(sspObject.getId())
                && !TextUtils.isEmpty(sspObject.getTitle())
                && !TextUtils.isEmpty(sspObject.getSubtitle())
                && sspObject.isActive();
    }
}
