/*
 * Stores a postal address with an optional geographic location, mapped to and from org.json
 * objects. The setters are private, so only jsonToEntity fills an instance and other code reads it
 * through the getters. Conversion in both directions logs any exception and returns null instead
 * of throwing, and the location is handed to CalretraLocation's own JSON methods.
 */
package com.calretra.sdk.model.shop;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.history.CalretraLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreAddress {
    private static final String TAG = StoreAddress.class.getSimpleName();

    /**
     * After jsonToEntity every string field is non-null, because optString returns an empty string
     * for a missing key.
     */
    private String street1;
    private String street2;
    private String region;
    private String postCode;
    private String country;
    private String city;
    /**
     * Null when the location key was absent from the parsed JSON.
     */
    private CalretraLocation location;

    private void setStreet1(String street1) {
        this.street1 = street1;
    }

    private void setStreet2(String street2) {
        this.street2 = street2;
    }

    private void setRegion(String region) {
        this.region = region;
    }

    private void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    private void setCountry(String country) {
        this.country = country;
    }

    private void setCity(String city) {
        this.city = city;
    }

    private void setLocation(CalretraLocation location) {
        this.location = location;
    }

    /**
     * Creates the entity from the jSON object
     *
     * @param jsonObject The jSON object to convert
     * @return The new entity, or null
     */
    @Nullable
    @WorkerThread
    public static StoreAddress jsonToEntity(@Nullable JSONObject jsonObject) {
        if (jsonObject == null) return null;
        try {
            // Every address key is optional, and only an exception raised while reading makes the
            // result null. Example: {"city":"X"} gives city X, every other string empty and no
            // location.
            final StoreAddress storeAddress = new StoreAddress();
            storeAddress.setStreet1(jsonObject.optString(FieldNames.STREET_1));
            storeAddress.setStreet2(jsonObject.optString(FieldNames.STREET_2));
            storeAddress.setRegion(jsonObject.optString(FieldNames.REGION));
            storeAddress.setPostCode(jsonObject.optString(FieldNames.POST_CODE));
            storeAddress.setCountry(jsonObject.optString(FieldNames.COUNTRY));
            storeAddress.setCity(jsonObject.optString(FieldNames.CITY));
            // The location is read only when its key exists; optJSONObject yields null if the
            // value there is not an object.
            if (jsonObject.has(FieldNames.LOCATION)) {
                storeAddress.setLocation(CalretraLocation.jsonToEntity(jsonObject.optJSONObject(FieldNames.LOCATION)));
            }

            return storeAddress;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Creates the entity list from the json array
     *
     * @param jsonArray the json array to convert
     * @return the new list of entities, or null
     */
    @Nullable
    public static List<StoreAddress> jsonArrayToList(@Nullable JSONArray jsonArray) {
        if (jsonArray == null) return null;
        try {
            // Keeps array order; an element that is not a JSON object makes getJSONObject throw,
            // so the whole result becomes null instead of a partial list.
            List<StoreAddress> listings = new ArrayList<>();
            for (int i = 0 ; i < jsonArray.length() ; i++) {
                listings.add(jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return listings;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Converts the entity into jSON
     *
     * @return The resulting jSON object
     */
    @WorkerThread
    public JSONObject entityToJson() {
        try {
            final JSONObject object = new JSONObject();
            // Every string field is written, so a key that was absent when parsing comes back out
            // with an empty value.
            object.put(FieldNames.STREET_1, this.street1);
            object.put(FieldNames.STREET_2, this.street2);
            object.put(FieldNames.REGION, this.region);
            object.put(FieldNames.POST_CODE, this.postCode);
            object.put(FieldNames.COUNTRY, this.country);
            object.put(FieldNames.CITY, this.city);
            // The location is written only when set, matching the has check in jsonToEntity.
            if (location != null) object.put(FieldNames.LOCATION, this.location.entityToJson());
            return object;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            // Failures are logged and reported as null, so callers have to check the result.
            return null;
        }
    }

    @WorkerThread
    public static JSONArray entityListToJsonArray(List<StoreAddress> list) {
        try {
            JSONArray jsonArray = new JSONArray();
            // Addresses are written in list order; any exception stops the loop and makes the
            // whole result null.
            for (StoreAddress object : list) {
                jsonArray.put(object.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public String getStreet1() {
        return street1;
    }

    public String getStreet2() {
        return street2;
    }

    public String getRegion() {
        return region;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public CalretraLocation getLocation() {
        return location;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class and compares all seven fields null-safely, the location
        // through its own equals.
        if (o == null || getClass() != o.getClass()) return false;

        StoreAddress that = (StoreAddress) o;

        if (street1 != null ? !street1.equals(that.street1) : that.street1 != null) return false;
        if (street2 != null ? !street2.equals(that.street2) : that.street2 != null) return false;
        if (region != null ? !region.equals(that.region) : that.region != null) return false;
        if (postCode != null ? !postCode.equals(that.postCode) : that.postCode != null) return false;
        if (country != null ? !country.equals(that.country) : that.country != null) return false;
        if (city != null ? !city.equals(that.city) : that.city != null) return false;
        return location != null ? location.equals(that.location) : that.location == null;

    }

    @Override
    public int hashCode() {
        // Combines the same seven fields as equals by multiplying by 31, with null contributing 0.
        int result = street1 != null ? street1.hashCode() : 0;
        result = 31 * result + (street2 != null ? street2.hashCode() : 0);
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (postCode != null ? postCode.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "StoreAddress{" +
                "street1='" + street1 + '\'' +
                ", street2='" + street2 + '\'' +
                ", region='" + region + '\'' +
                ", postCode='" + postCode + '\'' +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", location=" + location +
                '}';
    }

    /**
     * jSON field names, for utility use
     */
    private static class FieldNames {
        static final String STREET_1 = "street1";
        static final String STREET_2 = "street2";
        static final String REGION = "region";
        static final String POST_CODE = "post_code";
        static final String COUNTRY = "country";
        static final String CITY = "city";
        static final String LOCATION = "location";
    }
}
