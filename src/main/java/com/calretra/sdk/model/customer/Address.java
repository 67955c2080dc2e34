/*
 * Holds one address-book entry as ten nullable strings and converts it to and from org.json
 * objects under the snake_case keys in FieldNames. When writing, a null field is omitted. When
 * reading, an absent or JSON null key comes back as null, so a round trip through entityToJson and
 * jsonToEntity keeps equality. jsonArrayToList applies jsonToEntity to each array element. The
 * string reading uses Phone's package-level optStringOrNull helper. equals, hashCode and toString
 * cover all ten fields.
 */
package com.calretra.sdk.model.customer;

import static com.calretra.sdk.model.customer.Phone.optStringOrNull;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An entry of the customer's address book. The id is given by the platform; phoneId names the
 * phone book entry that belongs to this address.
 */
public class Address {

    private static final String TAG = "Address";

    private String id;
    private String shortName;
    private String fullName;
    private String line1;
    private String line2;
    private String city;
    private String state;
    private String zip;
    private String country;
    /**
     * Id of the related Phone entry, stored as a plain string; nothing in this class checks that
     * such an entry exists.
     */
    private String phoneId;

    /**
     * Leaves every field null; jsonToEntity starts from this and then sets each field through its
     * setter.
     */
    public Address() {
        // Default constructor for deserialization
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * ISO 3166 alpha-2 code, e.g. "CN".
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    /**
     * Null fields are left out.
     */
    public JSONObject entityToJson() {
        // A new object is built on each call, so a caller may change the result without affecting
        // this Address.
        JSONObject jsonObject = new JSONObject();
        // All keys are non-null constants, so a put should not fail; if one does, the error is
        // logged and the object holds only the fields put before it.
        try {
            jsonObject.put(FieldNames.ID, id);
            jsonObject.put(FieldNames.SHORT_NAME, shortName);
            jsonObject.put(FieldNames.FULL_NAME, fullName);
            jsonObject.put(FieldNames.LINE1, line1);
            jsonObject.put(FieldNames.LINE2, line2);
            jsonObject.put(FieldNames.CITY, city);
            jsonObject.put(FieldNames.STATE, state);
            jsonObject.put(FieldNames.ZIP, zip);
            jsonObject.put(FieldNames.COUNTRY, country);
            jsonObject.put(FieldNames.PHONE_ID, phoneId);
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return jsonObject;
    }

    /**
     * Absent keys stay null. A null argument gives null.
     */
    public static Address jsonToEntity(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Address address = new Address();
        // optStringOrNull turns a non-string value into text, e.g. {"id": 42} gives id "42"; a
        // JSON null and a missing key both give null.
        address.setId(optStringOrNull(jsonObject, FieldNames.ID));
        address.setShortName(optStringOrNull(jsonObject, FieldNames.SHORT_NAME));
        address.setFullName(optStringOrNull(jsonObject, FieldNames.FULL_NAME));
        address.setLine1(optStringOrNull(jsonObject, FieldNames.LINE1));
        address.setLine2(optStringOrNull(jsonObject, FieldNames.LINE2));
        address.setCity(optStringOrNull(jsonObject, FieldNames.CITY));
        address.setState(optStringOrNull(jsonObject, FieldNames.STATE));
        address.setZip(optStringOrNull(jsonObject, FieldNames.ZIP));
        address.setCountry(optStringOrNull(jsonObject, FieldNames.COUNTRY));
        address.setPhoneId(optStringOrNull(jsonObject, FieldNames.PHONE_ID));
        return address;
    }

    /**
     * A null array gives an empty list. A non-object element makes the whole call return null.
     */
    public static List<Address> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<Address> addresses = new ArrayList<>();
            // A null array skips the loop and yields an empty list rather than null.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for a non-object element, which jumps to the catch and
                    // discards any entries already parsed.
                    addresses.add(jsonToEntity(jsonArray.getJSONObject(i)));
                }
            }
            return addresses;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Address.
        if (o == null || getClass() != o.getClass()) return false;
        Address that = (Address) o;
        return Objects.equals(id, that.id) && Objects.equals(shortName, that.shortName)
                && Objects.equals(fullName, that.fullName) && Objects.equals(line1, that.line1)
                && Objects.equals(line2, that.line2) && Objects.equals(city, that.city)
                && Objects.equals(state, that.state) && Objects.equals(zip, that.zip)
                && Objects.equals(country, that.country) && Objects.equals(phoneId, that.phoneId);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal addresses get equal hash
        // codes.
        return Objects.hash(id, shortName, fullName, line1, line2, city, state, zip, country, phoneId);
    }

    @Override
    public String toString() {
        // Prints the JSON form, e.g. Address{"id":"7","city":"Lyon"}, so null fields do not appear
        // at all.
        return "Address" + entityToJson();
    }

    /**
     * Keys shared by entityToJson and jsonToEntity; renaming one changes the JSON format in both
     * directions.
     */
    public static class FieldNames {
        public static final String ID = "id";
        public static final String SHORT_NAME = "short_name";
        public static final String FULL_NAME = "full_name";
        public static final String LINE1 = "line1";
        public static final String LINE2 = "line2";
        public static final String CITY = "city";
        public static final String STATE = "state";
        public static final String ZIP = "zip";
        public static final String COUNTRY = "country";
        public static final String PHONE_ID = "phone_id";
    }
}
