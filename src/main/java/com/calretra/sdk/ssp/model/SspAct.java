/*
 * Holds one act's fields as read from JSON and writes them back to JSON under the same keys.
 * entityFromJson fills a new instance key by key on top of the base properties, and hands the
 * merchant, questions, images and page building blocks to those types' own parsers. entityToJson
 * mirrors it on top of the base class's JSON. jsonToEntity tags the input with type act and routes
 * it through SspObject.jsonToEntity, and the list helpers apply either direction to each element.
 * Parsing changes the input JSON in place.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SspAct extends SspObject {
    private static final String TAG = SspAct.class.getSimpleName();

    /**
     * Kept as the raw strings from the JSON; nothing here parses or checks their format.
     */
    private String dateCreated;
    private String dateUpdated;
    private SspActStatus status;
    /**
     * Stays false unless the source JSON has the isInformationPage key.
     */
    private boolean isInformationPage = false;
    private String ownerId;
    private SspMerchant sspMerchant;
    private List<SspActQuestion> questions;
    private List<SspActImage> images;
    private List<PageBuildingBlock> pageBuildingBlocks;

    /**
     * Private, so acts come only from this class's parsing code, and every instance has the ACT
     * type.
     */
    private SspAct() {
        super(SspType.ACT);
    }

    /**
     * Setters are private, so an act's fields are reassigned only by this class.
     */
    private void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    private void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    private void setStatus(SspActStatus status) {
        this.status = status;
    }

    private void setInformationPage(boolean informationPage) {
        isInformationPage = informationPage;
    }

    private void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    private void setSspMerchant(SspMerchant sspMerchant) {
        this.sspMerchant = sspMerchant;
    }

    private void setQuestions(List<SspActQuestion> questions) {
        this.questions = questions;
    }

    private void setImages(List<SspActImage> images) {
        this.images = images;
    }

    private void setPageBuildingBlocks(List<PageBuildingBlock> pageBuildingBlocks) {
        this.pageBuildingBlocks = pageBuildingBlocks;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public SspActStatus getStatus() {
        return status;
    }

    public boolean isInformationPage() {
        return isInformationPage;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public SspMerchant getSspMerchant() {
        return sspMerchant;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this act and in
     * its equals and hashCode.
     */
    public List<SspActQuestion> getQuestions() {
        return questions;
    }

    public List<SspActImage> getImages() {
        return images;
    }

    public List<PageBuildingBlock> getPageBuildingBlocks() {
        return pageBuildingBlocks;
    }

    /**
     * Reads the id from the nested merchant, so sspMerchant must be non-null or this throws
     * NullPointerException.
     */
    @Override
    public String getMerchantId() {
        return String.valueOf(sspMerchant.getMerchantId());
    }

    /**
     * Builds an act without tagging its type. optString turns a missing key into an empty string,
     * so the string fields set here are never null.
     */
    static SspAct entityFromJson(JSONObject sspJson) {

        SspAct sspAct = new SspAct();

        // Runs before the explicit setters below, so for id, title, subtitle, description and
        // trigger the values set below are the ones kept.
        setPropertiesFromJson(sspAct, sspJson);

        sspAct.setId(sspJson.optString("id"));
        sspAct.setDateCreated(sspJson.optString(FieldNames.DATE_CREATED));
        sspAct.setDateUpdated(sspJson.optString(FieldNames.DATE_UPDATED));
        // entityToJson later reads status.label, so if fromString yields null here, entityToJson
        // returns null for this act.
        sspAct.setStatus(SspActStatus.fromString(sspJson.optString(FieldNames.STATUS)));
        sspAct.setTitle(sspJson.optString(FieldNames.NAME));
        sspAct.setSubtitle(sspJson.optString(FieldNames.SHORT_DESCRIPTION));
        sspAct.setDescription(sspJson.optString(FieldNames.LONG_DESCRIPTION));

        // A missing key leaves the default false, and a value optBoolean cannot read as a boolean
        // also gives false.
        if (sspJson.has(FieldNames.IS_INFORMATION_PAGE)) {
            sspAct.setInformationPage(sspJson.optBoolean(FieldNames.IS_INFORMATION_PAGE));
        }

        sspAct.setOwnerId(sspJson.optString(FieldNames.OWNER_ID));
        // The merchantId key holds a whole merchant object here, and entityToJson writes the
        // merchant object back under the same key.
        sspAct.setSspMerchant(SspMerchant.jsonToEntity(sspJson.optJSONObject(FieldNames.MERCHANT)));
        sspAct.setQuestions(SspActQuestion.jsonArrayToList(sspJson.optJSONArray(FieldNames.QUESTIONS)));
        sspAct.setImages(SspActImage.jsonArrayToList(sspJson.optJSONArray(FieldNames.IMAGES)));
        // The "customUrl" key holds the calretra trigger. entityToJson writes it back under the
        // same key.
        sspAct.setCalretraTrigger(sspJson.optString("customUrl"));
        // Each page building block object gets a linkServiceId key with this act's service id
        // before parsing; the objects are changed inside the caller's JSON.
        sspAct.setPageBuildingBlocks(PageBuildingBlock.jsonArrayToList(injectServiceIdPageBuildingBlock(
                sspJson.optJSONArray(FieldNames.PAGE_BUILDING_BLOCKS), sspAct.getServiceId()
        )));
        return sspAct;
    }

    /**
     * Writes type act into the given object, changing the caller's JSON, then lets
     * SspObject.jsonToEntity build the result; the cast throws ClassCastException if that is not
     * an SspAct. A null json throws NullPointerException, since only JSONException is caught.
     */
    public static SspAct jsonToEntity(JSONObject json) {
        try {
            json.put("type", "act");
        } catch (JSONException e) {
            RezLog.e(TAG, e);
        }
        return (SspAct) SspObject.jsonToEntity(json);
    }

    @Override
    public JSONObject entityToJson() {
        // Starts from the base class's JSON and adds this act's keys on top, so a key the base
        // also wrote is overwritten here.
        JSONObject res = super.entityToJson();
        // org.json drops a key put with a null value, so null fields such as ownerId are left out.
        // Any exception, including a null status or merchant, is logged and makes the whole result
        // null.
        try {
            res.put("id", getId());
            res.put(FieldNames.DATE_CREATED, dateCreated);
            res.put(FieldNames.DATE_UPDATED, dateUpdated);
            res.put(FieldNames.STATUS, status.label);
            res.put(FieldNames.NAME, getTitle());
            res.put(FieldNames.SHORT_DESCRIPTION, getSubtitle());
            res.put(FieldNames.LONG_DESCRIPTION, getDescription());
            res.put(FieldNames.IS_INFORMATION_PAGE, isInformationPage);
            res.put(FieldNames.OWNER_ID, ownerId);
            res.put(FieldNames.MERCHANT, sspMerchant.entityToJson());
            res.put(FieldNames.QUESTIONS, SspActQuestion.entityListToJsonArray(questions));
            res.put(FieldNames.IMAGES, SspActImage.entityListToJsonArray(images));
            res.put("customUrl", getCalretraTrigger());
            res.put("type", getType());
            // Guarded so the list converter is never called with null.
            if (pageBuildingBlocks != null) {
                res.put(FieldNames.PAGE_BUILDING_BLOCKS, PageBuildingBlock.entityListToJsonArray(pageBuildingBlocks));
            }
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }

        return res;
    }

    /**
     * A null list throws inside the try, and the method returns null.
     */
    public static JSONArray entityListToJsonArray(List<SspAct> entities) {
        try {
            JSONArray items = new JSONArray();
            for (SspAct entity : entities) {
                items.put(entity.entityToJson());
            }
            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each element goes through jsonToEntity, so each gets type act added in place. Null input
     * returns null, and one element that is not an object makes getJSONObject throw, so the call
     * returns null rather than a partial list.
     */
    public static List<SspAct> jsonArrayToList(JSONArray json) {
        if (json != null) {
            try {
                List<SspAct> items = new ArrayList<>();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject object = json.getJSONObject(i);
                    SspAct item = jsonToEntity(object);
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
     * Needs the exact same class and equal base fields, then compares every field declared here;
     * status is compared by reference.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SspAct sspAct = (SspAct) o;

        if (dateCreated != null ? !dateCreated.equals(sspAct.dateCreated) : sspAct.dateCreated != null)
            return false;
        if (dateUpdated != null ? !dateUpdated.equals(sspAct.dateUpdated) : sspAct.dateUpdated != null)
            return false;
        if (status != sspAct.status) return false;
        if (isInformationPage != sspAct.isInformationPage) return false;
        if (ownerId != null ? !ownerId.equals(sspAct.ownerId) : sspAct.ownerId != null)
            return false;
        if (sspMerchant != null ? !sspMerchant.equals(sspAct.sspMerchant) : sspAct.sspMerchant != null)
            return false;
        if (questions != null ? !questions.equals(sspAct.questions) : sspAct.questions != null)
            return false;
        if (pageBuildingBlocks != null ? !pageBuildingBlocks.equals(sspAct.pageBuildingBlocks) : sspAct.pageBuildingBlocks != null)
            return false;
        return images != null ? images.equals(sspAct.images) : sspAct.images == null;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the usual 31 multiplier, null counting as 0; a
        // field added to one method must be added to the other so that equal acts hash alike.
        int result = super.hashCode();
        result = 31 * result + (dateCreated != null ? dateCreated.hashCode() : 0);
        result = 31 * result + (dateUpdated != null ? dateUpdated.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (isInformationPage ? 1 : 0);
        result = 31 * result + (ownerId != null ? ownerId.hashCode() : 0);
        result = 31 * result + (sspMerchant != null ? sspMerchant.hashCode() : 0);
        result = 31 * result + (questions != null ? questions.hashCode() : 0);
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + (pageBuildingBlocks != null ? pageBuildingBlocks.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SspAct{" +
                "id='" + getId() + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", dateUpdated='" + dateUpdated + '\'' +
                ", status=" + status +
                ", name='" + getTitle() + '\'' +
                ", shortDescription='" + getSubtitle() + '\'' +
                ", longDescription='" + getDescription() + '\'' +
                ", isInformationPage='" + isInformationPage + '\'' +
                ", customUrl='" + getCalretraTrigger() + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", sspMerchant=" + sspMerchant +
                ", questions=" + questions +
                ", images=" + images +
                ", serviceId='" + getServiceId() + '\'' +
                ", isActive=" + isActive() +
                ", type=" + getType() +
                ", pageBuildingBlocks=" + pageBuildingBlocks +
                '}';
    }

    /**
     * Adds linkServiceId to each object element in place and returns the same array. Null input
     * comes back as null, non-object elements are skipped, and a failed put is printed while the
     * loop goes on. A null serviceId makes put remove the key.
     */
    private static JSONArray injectServiceIdPageBuildingBlock(JSONArray jsonArray, String serviceId) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject pageBuildingBlock = jsonArray.optJSONObject(i);
                if (pageBuildingBlock != null) {
                    try {
                        pageBuildingBlock.put("linkServiceId", serviceId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jsonArray;
    }

    /**
     * JSON keys shared by parsing and writing, so changing one changes both directions.
     */
    static class FieldNames {
        static final String DATE_CREATED = "dateCreated";
        static final String DATE_UPDATED = "dateUpdated";
        static final String STATUS = "status";
        static final String NAME = "name";
        static final String SHORT_DESCRIPTION = "shortDescription";
        static final String LONG_DESCRIPTION = "longDescription";
        static final String IS_INFORMATION_PAGE = "isInformationPage";
        static final String OWNER_ID = "ownerId";
        static final String MERCHANT = "merchantId";
        static final String QUESTIONS = "questions";
        static final String IMAGES = "images";
        static final String PAGE_BUILDING_BLOCKS = "pageBuildingBlocks";
    }
}
