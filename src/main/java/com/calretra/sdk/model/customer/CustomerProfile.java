/*
 * Holds a customer's profile as strings, one boolean flag and a list of devices, and converts it
 * to and from org.json objects under the keys in FieldNames. String fields follow the same rule as
 * the other customer models: null is omitted on write, and an absent key is read back as null
 * through Phone.optStringOrNull. The marketing flag is a primitive, so it cannot be absent: it is
 * always written, and it reads as false when missing. Devices are handed to DeviceProfile's list
 * converters. equals is not overridden, so two profiles compare by identity.
 */
package com.calretra.sdk.model.customer;

import static com.calretra.sdk.model.customer.Phone.optStringOrNull;

import com.calretra.sdk.logger.RezLog;

import java.util.List;

import org.json.JSONObject;

/**
 * The customer's profile on the platform. Null fields are not sent, so an update carries only the
 * fields that are set.
 */
public class CustomerProfile {

    private static final String TAG = "CustomerProfile";

    private String entityId;
    private String title;
    private String name;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Primitive boolean, so a new or parsed profile holds false by default and there is no way to
     * mark it as not set.
     */
    private boolean useDataForMarketing;
    /**
     * Null means the devices key is left out of the JSON; any non-null list, even an empty one, is
     * passed to DeviceProfile for writing.
     */
    private List<DeviceProfile> devices;
    /**
     * Dates are kept as the text received; nothing here parses or checks their format.
     */
    private String dateCreated;
    private String dateUpdated;
    private String locale;
    private String timezone;

    public CustomerProfile() {
        // Default constructor for deserialization
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getUseDataForMarketing() {
        return useDataForMarketing;
    }

    public void setUseDataForMarketing(boolean useDataForMarketing) {
        this.useDataForMarketing = useDataForMarketing;
    }

    public List<DeviceProfile> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceProfile> devices) {
        this.devices = devices;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Null fields are left out; use_data_for_marketing is always sent.
     */
    public JSONObject entityToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(FieldNames.ENTITY_ID, entityId);
            jsonObject.put(FieldNames.TITLE, title);
            jsonObject.put(FieldNames.NAME, name);
            jsonObject.put(FieldNames.FIRST_NAME, firstName);
            jsonObject.put(FieldNames.LAST_NAME, lastName);
            jsonObject.put(FieldNames.EMAIL, email);
            // Written unconditionally, so even a profile built to change one other field sends
            // false for marketing unless it was set to true.
            jsonObject.put(FieldNames.USE_DATA_FOR_MARKETING, useDataForMarketing);
            // The null check keeps the devices key absent rather than handing null to
            // DeviceProfile.
            if (devices != null) {
                jsonObject.put(FieldNames.DEVICES, DeviceProfile.entityListToJsonArray(devices));
            }
            jsonObject.put(FieldNames.DATE_CREATED, dateCreated);
            jsonObject.put(FieldNames.DATE_UPDATED, dateUpdated);
            jsonObject.put(FieldNames.LOCALE, locale);
            jsonObject.put(FieldNames.TIMEZONE, timezone);
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return jsonObject;
    }

    /**
     * Absent keys stay null (false for the marketing flag). A null argument gives null.
     */
    public static CustomerProfile jsonToEntity(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        CustomerProfile profile = new CustomerProfile();
        profile.setEntityId(optStringOrNull(jsonObject, FieldNames.ENTITY_ID));
        profile.setTitle(optStringOrNull(jsonObject, FieldNames.TITLE));
        profile.setName(optStringOrNull(jsonObject, FieldNames.NAME));
        profile.setFirstName(optStringOrNull(jsonObject, FieldNames.FIRST_NAME));
        profile.setLastName(optStringOrNull(jsonObject, FieldNames.LAST_NAME));
        profile.setEmail(optStringOrNull(jsonObject, FieldNames.EMAIL));
        // optBoolean yields false when the key is missing or its value cannot be read as a
        // boolean, e.g. {} gives false.
        profile.setUseDataForMarketing(jsonObject.optBoolean(FieldNames.USE_DATA_FOR_MARKETING));
        // has is true even for an explicit JSON null or a non-array value; optJSONArray then
        // returns null, and that null goes to DeviceProfile.jsonArrayToList. A missing key leaves
        // devices null.
        if (jsonObject.has(FieldNames.DEVICES)) {
            profile.setDevices(DeviceProfile.jsonArrayToList(jsonObject.optJSONArray(FieldNames.DEVICES)));
        }
        profile.setDateCreated(optStringOrNull(jsonObject, FieldNames.DATE_CREATED));
        profile.setDateUpdated(optStringOrNull(jsonObject, FieldNames.DATE_UPDATED));
        profile.setLocale(optStringOrNull(jsonObject, FieldNames.LOCALE));
        profile.setTimezone(optStringOrNull(jsonObject, FieldNames.TIMEZONE));
        return profile;
    }

    /**
     * Keys used both for writing and for reading; changing one affects both directions.
     */
    public static class FieldNames {
        public static final String ENTITY_ID = "entity_id";
        public static final String TITLE = "title";
        public static final String NAME = "name";
        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String EMAIL = "email";
        public static final String USE_DATA_FOR_MARKETING = "use_data_for_marketing";
        public static final String DEVICES = "devices";
        public static final String DATE_CREATED = "date_created";
        public static final String DATE_UPDATED = "date_updated";
        public static final String LOCALE = "locale";
        public static final String TIMEZONE = "timezone";
    }
}
