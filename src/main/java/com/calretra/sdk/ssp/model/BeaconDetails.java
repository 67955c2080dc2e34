/*
 * Holds a beacon's minor and major numbers as ints and converts them to and from a two-key
 * org.json object. Instances are built only by jsonToEntity, which fills both fields through
 * private setters. The list helpers map each element in order in both directions.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeaconDetails {

    static class FieldNames {
        static final String MINOR = "minor";
        static final String MAJOR = "major";
    }

    static final String TAG = "BeaconDetails";

    private int minor;
    private int major;

    private BeaconDetails() {
    }

    private void setMinor(int minor) {
        this.minor = minor;
    }

    private void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public int getMajor() {
        return major;
    }

    public JSONObject entityToJson() {

        try {
            JSONObject json = new JSONObject();
            json.put(FieldNames.MINOR, minor);
            json.put(FieldNames.MAJOR, major);

            return  json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static BeaconDetails jsonToEntity(JSONObject json) {

        if (json != null) {
            try {
                BeaconDetails beaconDetails =  new BeaconDetails();
                // optInt gives 0 for a missing key or a non-numeric value, so an absent minor or
                // major parses as 0 rather than failing.
                beaconDetails.setMinor(json.optInt(FieldNames.MINOR));
                beaconDetails.setMajor(json.optInt(FieldNames.MAJOR));

                return beaconDetails;
            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * A null list or a null element throws; the catch prints the stack trace and returns null.
     */
    public static JSONArray entityListToJsonArray(List<BeaconDetails> beaconDetailsList) {

        try {
            JSONArray jsonArray = new JSONArray();
            for (BeaconDetails beaconDetails : beaconDetailsList) {
                jsonArray.put(beaconDetails.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every element must be a JSON object, otherwise getJSONObject throws and the whole result is
     * null. Because optInt never throws, each element that does parse is non-null.
     */
    public static List<BeaconDetails> jsonArrayToList(JSONArray jsonArray) {

        if (jsonArray != null) {
            try {

                List<BeaconDetails> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(BeaconDetails.jsonToEntity(jsonArray.getJSONObject(i)));
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BeaconDetails)) return false;

        BeaconDetails that = (BeaconDetails) o;

        if (minor != that.minor) return false;
        return major == that.major;

    }

    @Override
    public int hashCode() {
        // Scales minor by 31 * 17 = 527 and adds major. For example, minor 2 and major 5 give 1054
        // + 5 = 1059.
        int result = 31 * minor * 17 + major;
        return result;
    }

    @Override
    public String toString() {
        // minor is printed bare while major appears in single quotes.
        return "BeaconDetails{" +
                "minor=" + minor +
                ", major='" + major + '\'' +
                '}';
    }
}
