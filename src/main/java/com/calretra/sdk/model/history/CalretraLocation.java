/*
 * Holds a latitude and longitude pair as doubles. It converts to JSON under either
 * "longitude"/"latitude" or "lng"/"lat" keys, checks both values against degree ranges, and
 * compares by value. Act and scan objects parse and write their "location" entry through
 * jsonToEntity and entityToJson.
 */
package com.calretra.sdk.model.history;

import com.calretra.sdk.logger.RezLog;

import java.io.Serializable;

import org.json.JSONObject;

public class CalretraLocation implements Serializable {

    private static final String TAG = "CalretraLocation";

    private double longitude;

    private double latitude;

    /**
     * Leaves both coordinates at 0.0.
     */
    public CalretraLocation() {}

    /**
     * Argument order is latitude, then longitude.
     */
    public CalretraLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * optDouble turns a missing coordinate into NaN. A null argument throws inside the try and
     * yields null without logging. Because callers pass optJSONObject results, an absent
     * "location" ends up as a null CalretraLocation.
     */
    public static CalretraLocation jsonToEntity(JSONObject jsonObject) {
        try {
            CalretraLocation calretraLocation = new CalretraLocation();
            calretraLocation.setLongitude(jsonObject.optDouble(FieldNames.LONGITUDE));
            calretraLocation.setLatitude(jsonObject.optDouble(FieldNames.LATITUDE));
            return calretraLocation;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * A NaN or infinite coordinate, such as the NaN left by a missing key on parse, makes put
     * throw; the error is logged and null is returned.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.LONGITUDE, longitude);
            jsonObject.put(FieldNames.LATITUDE, latitude);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public JSONObject entityToJsonUsingAbbreviations() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.LNG, longitude);
            jsonObject.put(FieldNames.LAT, latitude);
            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Both checks always run, so latitude 95 with longitude -200 logs two warnings before
     * returning false. The bounds are inclusive, so 90 and -180 pass. A NaN coordinate also
     * passes, since every comparison with NaN is false.
     */
    public boolean isValid() {
        boolean result = true;
        if (latitude < -90 || latitude > 90) {
            RezLog.w(TAG, "Invalid latitude found: " + latitude);
            result = false;
        }
        if (longitude < -180 || longitude > 180) {
            RezLog.w(TAG, "Invalid longitude found: " + longitude);
            result = false;
        }
        return result;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        return "CalretraLocation{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalretraLocation that = (CalretraLocation) o;

        // Primitive == is used, so a location holding NaN equals only itself, through the identity
        // check above.
        if (latitude != that.latitude) return false;
        return longitude == that.longitude;

    }

    @Override
    public int hashCode() {
        // Built from Double.hashCode of each coordinate, with latitude weighted by 31, over the
        // same two fields that equals compares.
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    private static class FieldNames {
        static final String LONGITUDE = "longitude";
        static final String LATITUDE = "latitude";
        static final String LNG = "lng";
        static final String LAT = "lat";
    }
}
