/*
 * Holds one phone-book entry, with id, name and number as nullable strings, and converts it to and
 * from org.json objects under the keys in FieldNames. A null field is omitted on write, and an
 * absent or JSON null key reads back as null, so a round trip keeps equality. It also hosts
 * optStringOrNull, the package-level reader that Address and CustomerProfile import for their
 * string fields.
 */
package com.calretra.sdk.model.customer;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An entry of the customer's phone book: a named phone number. The id is given by the platform.
 */
public class Phone {

    private static final String TAG = "Phone";

    private String id;
    private String name;
    private String phone;

    public Phone() {
        // Default constructor for deserialization
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Null fields are left out.
     */
    public JSONObject entityToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(FieldNames.ID, id);
            jsonObject.put(FieldNames.NAME, name);
            jsonObject.put(FieldNames.PHONE, phone);
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }
        return jsonObject;
    }

    /**
     * Absent keys stay null. A null argument gives null.
     */
    public static Phone jsonToEntity(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Phone phone = new Phone();
        phone.setId(optStringOrNull(jsonObject, FieldNames.ID));
        phone.setName(optStringOrNull(jsonObject, FieldNames.NAME));
        phone.setPhone(optStringOrNull(jsonObject, FieldNames.PHONE));
        return phone;
    }

    /**
     * A null array gives an empty list. A non-object element makes the whole call return null.
     */
    public static List<Phone> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<Phone> phones = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element throws here; the catch then returns null, dropping the
                    // entries parsed before it.
                    phones.add(jsonToEntity(jsonArray.getJSONObject(i)));
                }
            }
            return phones;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * isNull is true for a missing key and for JSON null, giving null; any other value goes
     * through optString, which turns numbers and booleans into text, e.g. true becomes "true".
     */
    static String optStringOrNull(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? null : jsonObject.optString(key);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Phone that = (Phone) o;
        // Compares all three fields with null-safe equality; hashCode hashes the same three.
        return Objects.equals(id, that.id) && Objects.equals(name, that.name) && Objects.equals(phone, that.phone);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, phone);
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside quotes, e.g. name='null', unlike the JSON
        // form, which leaves them out.
        return "Phone{id='" + id + "', name='" + name + "', phone='" + phone + "'}";
    }

    public static class FieldNames {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String PHONE = "phone";
    }
}
