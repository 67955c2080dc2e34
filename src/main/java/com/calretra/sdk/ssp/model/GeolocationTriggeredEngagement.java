/*
 * Models an engagement triggered by location. It holds geofence areas, a client reference id,
 * start and end times, a validity flag with timestamp, a proximity value, an optional related item
 * and validity periods, plus the id, name and descriptions inherited from TriggeredEngagement.
 * Objects are built only by jsonToEntity, which fills them through private setters and the
 * inherited ones, and entityToJson writes the same keys back out. Nested parts are converted by
 * Geofence, RelatedItem and ValidityPeriod. Both directions log and return null on an exception.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeolocationTriggeredEngagement extends TriggeredEngagement {

    static final String TAG = GeolocationTriggeredEngagement.class.getSimpleName();

    /**
     * Keys for this class's own fields only; the inherited fields use string literals further
     * down, and those literals have to match between the two conversion methods.
     */
    static class FieldNames {
        //GeolocationTriggeredEngagement
        static final String AREAS = "areas";
        static final String CLIENT_REFERENCE_ID = "clientReferenceId";
        static final String START_TIME = "startTime";
        static final String END_TIME = "endTime";
        static final String IS_VALID_NOW = "isValidNow";
        static final String IS_VALID_NOW_UTC_TIMESTAMP = "isValidNowUtcTimestamp";
        static final String PROXIMITY = "proximity";
        static final String RELATED_ITEM = "relatedItem";
        static final String VALIDITY_PERIODS = "validityPeriods";

    }

    private List<Geofence> areas;
    private String clientReferenceId;
    private long startTime;
    private long endTime;
    private boolean isValidNow;
    private String isValidNowUtcTimestamp;
    private int proximity;
    private RelatedItem relatedItem;    //item related to this engagement
    private List<ValidityPeriod> validityPeriods;

    private GeolocationTriggeredEngagement() {}

    private void setAreas(List<Geofence> areas) {this.areas = areas;}

    private void setClientReferenceId(String clientReferenceId) {this.clientReferenceId = clientReferenceId;}

    private void setStartTime(long startTime) {this.startTime = startTime;}

    private void setEndTime(long endTime) {this.endTime = endTime;}

    private void setValidNow(boolean validNow) {isValidNow = validNow;}

    private void setIsValidNowUtcTimestamp(String isValidNowUtcTimestamp) {this.isValidNowUtcTimestamp = isValidNowUtcTimestamp;}

    private void setProximity(int proximity) {this.proximity = proximity;}

    private void setRelatedItem(RelatedItem relatedItem) {this.relatedItem = relatedItem;}

    private void setValidityPeriods(List<ValidityPeriod> validityPeriods) {this.validityPeriods = validityPeriods;}

    public List<Geofence> getAreas() {return areas;}

    public String getClientReferenceId() {return clientReferenceId;}

    public long getStartTime() {return startTime;}

    public long getEndTime() {return endTime;}

    public boolean isValidNow() {return isValidNow;}

    public String getIsValidNowUtcTimestamp() {
        return isValidNowUtcTimestamp;
    }

    public int getProximity() {return proximity;}

    public RelatedItem getRelatedItem() {return relatedItem;}

    public List<ValidityPeriod> getValidityPeriods() {return validityPeriods;}

    @Override
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();

            // Geofence.entityListToJsonArray returns null for null areas, and putting null leaves
            // out the areas key, just as with relatedItem below.
            jsonObject.put(FieldNames.AREAS, Geofence.entityListToJsonArray(areas));
            jsonObject.put(FieldNames.CLIENT_REFERENCE_ID, clientReferenceId);
            jsonObject.put(FieldNames.START_TIME, startTime);
            jsonObject.put(FieldNames.END_TIME, endTime);
            jsonObject.put(FieldNames.IS_VALID_NOW, isValidNow);
            jsonObject.put(FieldNames.IS_VALID_NOW_UTC_TIMESTAMP, isValidNowUtcTimestamp);
            jsonObject.put(FieldNames.PROXIMITY, proximity);
            // A null relatedItem leaves the output without a relatedItem entry.
            jsonObject.put(FieldNames.RELATED_ITEM, relatedItem == null ? null : relatedItem.entityToJson());
            jsonObject.put(FieldNames.VALIDITY_PERIODS, ValidityPeriod.entityListToJsonArray(validityPeriods));

            //TriggeredEngagement
            jsonObject.put("id", id);
            jsonObject.put("name", name);
            jsonObject.put("shortDescription", shortDescription);
            jsonObject.put("longDescription", longDescription);

            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }

        return null;
    }

    public static GeolocationTriggeredEngagement jsonToEntity(JSONObject jObj) {
        if (null == jObj) return null;

        try {
            GeolocationTriggeredEngagement geolocation = new GeolocationTriggeredEngagement();

            // Null areas result when the array is missing, since Geofence.jsonArrayToList returns
            // null for a null array.
            geolocation.setAreas(Geofence.jsonArrayToList(jObj.optJSONArray(FieldNames.AREAS)));
            geolocation.setClientReferenceId(jObj.optString(FieldNames.CLIENT_REFERENCE_ID));
            // Missing numeric and boolean values default instead of failing: both times and
            // proximity become 0 and isValidNow becomes false.
            geolocation.setStartTime(jObj.optLong(FieldNames.START_TIME));
            geolocation.setEndTime(jObj.optLong(FieldNames.END_TIME));
            geolocation.setValidNow(jObj.optBoolean(FieldNames.IS_VALID_NOW, false));
            geolocation.setIsValidNowUtcTimestamp(jObj.optString(FieldNames.IS_VALID_NOW_UTC_TIMESTAMP));
            geolocation.setProximity(jObj.optInt(FieldNames.PROXIMITY, 0));
            geolocation.setRelatedItem(RelatedItem.jsonToEntity(jObj.optJSONObject(FieldNames.RELATED_ITEM)));
            geolocation.setValidityPeriods(ValidityPeriod.jsonArrayToList(jObj.optJSONArray(FieldNames.VALIDITY_PERIODS)));

            //TriggeredEngagement
            geolocation.setId(jObj.optString("id"));
            geolocation.setName(jObj.optString("name"));
            geolocation.setShortDescription(jObj.optString("shortDescription"));
            geolocation.setLongDescription(jObj.optString("longDescription"));

            return geolocation;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
        }

        return null;
    }

    /**
     * Follows the same rules as the geofence list: a non-object element aborts with null, while an
     * object jsonToEntity cannot parse adds a null entry.
     */
    public static List<GeolocationTriggeredEngagement> jsonArrayToGeolocationsList(JSONArray jArray) {
        if (null == jArray) return null;

        try {
            List<GeolocationTriggeredEngagement> list = new ArrayList<>();

            for (int i = 0; i < jArray.length(); ++i) {
                GeolocationTriggeredEngagement tag = jsonToEntity(jArray.getJSONObject(i));
                list.add(tag);
            }

            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Equality rests only on id, name, both descriptions and areas; times, proximity, validity
     * data and related item are ignored, so two engagements differing only in those compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GeolocationTriggeredEngagement)) return false;

        GeolocationTriggeredEngagement that = (GeolocationTriggeredEngagement) o;

        if (!id.equals(that.id)) return false;
        if (!name.equals(that.name)) return false;
        if (!shortDescription.equals(that.shortDescription)) return false;
        if (!longDescription.equals(that.longDescription)) return false;
        return areas == null ? that.areas == null : areas.equals(that.areas);
    }

    /**
     * Mixes exactly the fields equals compares, with areas contributing 0 when null, so hash codes
     * stay consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + shortDescription.hashCode();
        result = 31 * result + longDescription.hashCode();
        result = 31 * result + (areas != null ? areas.hashCode() : 0);
        return result;
    }

    /**
     * Prints only the fields equals compares, leaving out times, proximity and the related item.
     */
    @Override
    public String toString() {
        return "GeolocationTriggeredEngagement{" +
               "areas=" + areas +
               ", id='" + id + '\'' +
               ", name='" + name + '\'' +
               ", shortDescription='" + shortDescription + '\'' +
               ", longDescription='" + longDescription + '\'' +
               '}';
    }

}
