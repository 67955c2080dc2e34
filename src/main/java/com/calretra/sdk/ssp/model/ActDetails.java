/*
 * Holds the details of one act as final fields: identifiers, a person's name and contact strings,
 * an optional location, a list of answers and a coupon flag. It converts to and from org.json
 * objects. jsonToEntity parses one object and jsonArrayToList applies it to each element of an
 * array. entityToJson and entityListToJsonArray write the same data back under the same FieldNames
 * keys, so the two directions must change together. Failures are logged and become null results
 * rather than exceptions. equals and hashCode use the same set of fields, which keeps them
 * consistent.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.history.CalretraLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActDetails {

    /**
     * JSON key for each field, shared by the parser and the writer, so changing a value here
     * changes the wire format both ways. SERVICE_ID maps serviceId to the "scanId" key.
     */
    static class FieldNames {
        static final String ACT_ID = "actId";
        static final String ACT_NAME = "actName";
        static final String ANSWERS = "answers";
        static final String DATE = "dateCreated";
        static final String EMAIL = "email";
        static final String ENTITY_ID = "entityId";
        static final String FIRST_NAME = "firstName";
        static final String ID = "id";
        static final String LAST_NAME = "lastName";
        static final String LATITUDE = "latitude";
        static final String LONGITUDE = "longitude";
        static final String PERSON_TITLE = "personTitle";
        static final String PHONE = "phone";
        static final String SERVICE_ID = "scanId";
        static final String USER_ID = "userId";
        static final String USER_NAME = "userName";
        static final String HAS_COUPONS = "hasCoupons";
    }

    /**
     * Log tag passed to RezLog when parsing or writing fails in this class.
     */
    private static final String TAG = "SspActSubmission";

    private final String actId;
    private final String actName;
    private final List<SspActAnswer> answers;
    private final String date;
    private final String email;
    private final String entityId;
    private final String firstName;
    private final String id;
    private final String lastName;
    /**
     * Null when the source JSON lacked a numeric latitude or longitude; equals, hashCode and
     * entityToJson each handle that case.
     */
    private final CalretraLocation location;
    private final String personTitle;
    private final String phone;
    private final String serviceId;
    private final String userId;
    private final String userName;
    private final boolean hasCoupons;

    /**
     * Assigns every argument as given, with no null checks and no copy of the answers list
     * reference. equals and hashCode dereference every String field and answers, so those must be
     * non-null; jsonToEntity meets this through optString.
     */
    public ActDetails(String actId, String actName, List<SspActAnswer> answers,
                      String date, String email, String entityId, String firstName,
                      String id, String lastName, CalretraLocation location,
                      String personTitle, String phone, String serviceId,
                      String userId, String userName, boolean hasCoupons) {
        this.actId = actId;
        this.actName = actName;
        this.answers = answers;
        this.date = date;
        this.email = email;
        this.entityId = entityId;
        this.firstName = firstName;
        this.id = id;
        this.lastName = lastName;
        this.location = location;
        this.personTitle = personTitle;
        this.phone = phone;
        this.serviceId = serviceId;
        this.userId = userId;
        this.userName = userName;
        this.hasCoupons = hasCoupons;
    }

    public String getActId() {
        return actId;
    }

    public String getActName() {
        return actName;
    }

    public List<SspActAnswer> getAnswers() {
        return answers;
    }

    public String getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public CalretraLocation getLocation() {
        return location;
    }

    public String getPersonTitle() {
        return personTitle;
    }

    public String getPhone() {
        return phone;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean hasCoupons() {
        return hasCoupons;
    }

    /**
     * Builds an instance from one JSON object, or returns null for a null object or any failure.
     * Only the answers key is required: getJSONArray throws when it is absent or not an array, and
     * the catch turns that into null. Other keys are optional. optString returns a non-null
     * string, and optBoolean defaults hasCoupons to false.
     */
    public static ActDetails jsonToEntity(JSONObject json) {

        if (json != null) {
            try {
                // optDouble yields NaN when the key is missing or not numeric, and that NaN is how
                // an absent coordinate is detected below.
                double latitude = json.optDouble(ActDetails.FieldNames.LATITUDE);
                double longitude = json.optDouble(ActDetails.FieldNames.LONGITUDE);

                // A location is created only when both coordinates are present. For example,
                // latitude 52.1 with no longitude key gives NaN for longitude and therefore a null
                // location.
                CalretraLocation location = !Double.isNaN(latitude) && !Double.isNaN(longitude)
                                            ? new CalretraLocation(latitude, longitude)
                                            : null;

                // Argument order must match the constructor's parameter list exactly. Most
                // parameters are Strings, so a swap would still compile and silently misplace
                // data.
                return new ActDetails(
                        json.optString(ActDetails.FieldNames.ACT_ID),
                        json.optString(FieldNames.ACT_NAME),
                        SspActAnswer.jsonArrayToList(json.getJSONArray(ActDetails.FieldNames.ANSWERS)),
                        json.optString(FieldNames.DATE),
                        json.optString(FieldNames.EMAIL),
                        json.optString(FieldNames.ENTITY_ID),
                        json.optString(FieldNames.FIRST_NAME),
                        json.optString(FieldNames.ID),
                        json.optString(FieldNames.LAST_NAME),
                        location,
                        json.optString(FieldNames.PERSON_TITLE),
                        json.optString(FieldNames.PHONE),
                        json.optString(FieldNames.SERVICE_ID),
                        json.optString(FieldNames.USER_ID),
                        json.optString(FieldNames.USER_NAME),
                        json.optBoolean(FieldNames.HAS_COUPONS, false));
            } catch (Exception e) {
                // Only the exception's string form is logged; the caller just sees null.
                RezLog.e(TAG, e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Maps each element through jsonToEntity and keeps the order. An element that fails to parse
     * is added as null rather than skipped, so the list can hold nulls. An element that is not a
     * JSON object makes getJSONObject throw, and then the whole result is null. A null array also
     * gives null.
     */
    public static List<ActDetails> jsonArrayToList(JSONArray array) {
        if (array != null) {
            try {
                List<ActDetails> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(jsonToEntity(array.getJSONObject(i)));
                }
                return list;
            } catch (Exception e) {
                RezLog.e(TAG, e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Writes each field under its FieldNames key; any exception is logged and the result is null.
     */
    public JSONObject entityToJson() {
        try {
        	// Boxed Double rather than double, so that with no location put receives null.
        	// org.json's put with a null value removes the key, so latitude and longitude are left
        	// out entirely. jsonToEntity then reads them back as NaN and again produces a null
        	// location.
        	Double latitude = null, longitude = null;

            if(location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }

            JSONObject json = new JSONObject();
            // A null String field is likewise dropped by put, and optString reads it back as a
            // non-null string, so null does not survive a round trip.
            json.put(FieldNames.ACT_ID, actId);
            json.put(FieldNames.ACT_NAME, actName);
            // The answers array is what jsonToEntity requires. If the SspActAnswer helper returned
            // null, put would drop the key, and parsing this object back would return null.
            json.put(FieldNames.ANSWERS, SspActAnswer.entityListToJsonArray(answers));
            json.put(FieldNames.DATE, date);
            json.put(FieldNames.EMAIL, email);
            json.put(FieldNames.ENTITY_ID, entityId);
            json.put(FieldNames.FIRST_NAME, firstName);
            json.put(FieldNames.ID, id);
            json.put(FieldNames.LAST_NAME, lastName);
            json.put(FieldNames.LATITUDE, latitude);
            json.put(FieldNames.LONGITUDE, longitude);
            json.put(FieldNames.PERSON_TITLE, personTitle);
            json.put(FieldNames.PHONE, phone);
            json.put(FieldNames.SERVICE_ID, serviceId);
            json.put(FieldNames.USER_ID, userId);
            json.put(FieldNames.USER_NAME, userName);
            json.put(FieldNames.HAS_COUPONS, hasCoupons);

            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }

    }

    /**
     * Serializes each act in order. A null list or a null element throws inside the try; the catch
     * prints the stack trace and returns null instead of logging through RezLog.
     */
    public static JSONArray entityListToJsonArray(List<ActDetails> acts) {

        try {
            JSONArray jsonArray = new JSONArray();
            for (ActDetails act : acts) {

                jsonArray.put(act.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requires the exact same runtime class. String fields and answers are compared by calling
     * equals on this instance's values, so those must be non-null. Location is the only field
     * compared null-safely.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActDetails that = (ActDetails) o;

        if (!actId.equals(that.actId)) return false;
        if (!answers.equals(that.answers)) return false;
        if (!date.equals(that.date)) return false;
        if (!email.equals(that.email)) return false;
        if (!entityId.equals(that.entityId)) return false;
        if (!firstName.equals(that.firstName)) return false;
        if (!id.equals(that.id)) return false;
        if (!lastName.equals(that.lastName)) return false;
        if (location != null ? !location.equals(that.location) : that.location != null)
            return false;
        if (!personTitle.equals(that.personTitle)) return false;
        if (!phone.equals(that.phone)) return false;
        if (!serviceId.equals(that.serviceId)) return false;
        if (!userId.equals(that.userId)) return false;
        if (!(hasCoupons == that.hasCoupons)) return false;
        
        return userName.equals(that.userName);
    }

    /**
     * Combines the same fields as equals in a 31-multiplier chain, so equal objects hash equally;
     * a null location contributes 0.
     */
    @Override
    public int hashCode() {
        int result = actId.hashCode();
        result = 31 * result + answers.hashCode();
        result = 31 * result + date.hashCode();
        result = 31 * result + email.hashCode();
        result = 31 * result + entityId.hashCode();
        result = 31 * result + firstName.hashCode();
        result = 31 * result + id.hashCode();
        result = 31 * result + lastName.hashCode();
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + personTitle.hashCode();
        result = 31 * result + phone.hashCode();
        result = 31 * result + serviceId.hashCode();
        result = 31 * result + userId.hashCode();
        result = 31 * result + userName.hashCode();
        // The flag adds 11 when true and 13 when false. For example, a running result of 1 becomes
        // 31 + 11 = 42 with coupons and 31 + 13 = 44 without; overflow simply wraps.
        result = 31 * result + ( hasCoupons ? 11 : 13 );
        return result;
    }

    @Override
    public String toString() {
        // Lists every field, with String values in single quotes and answers and location shown
        // through their own toString.
        return "ActDetails{" +
                "actId='" + actId + '\'' +
                ", actName='" + actName + '\'' +
                ", answers=" + answers +
                ", date='" + date + '\'' +
                ", email='" + email + '\'' +
                ", entityId='" + entityId + '\'' +
                ", firstName='" + firstName + '\'' +
                ", id='" + id + '\'' +
                ", lastName='" + lastName + '\'' +
                ", location=" + location +
                ", personTitle='" + personTitle + '\'' +
                ", phone='" + phone + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", hasCoupons=" + hasCoupons +
                '}';
    }
}
