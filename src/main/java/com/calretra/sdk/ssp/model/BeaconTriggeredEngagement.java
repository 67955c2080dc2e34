/*
 * Extends TriggeredEngagement with a Beacon and converts the whole engagement to and from
 * org.json: the inherited id, name and two descriptions plus the beacon. jsonToEntity fills a
 * fresh instance through setters and parses the "beacon" key with Beacon.jsonToEntity.
 * entityToJson writes the same keys back, nesting the beacon through Beacon.entityToJson.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeaconTriggeredEngagement extends TriggeredEngagement {

    static class FieldNames {
        static final String BEACON = "beacon";
    }

    static final String TAG = "BeaconTriggeredEngagement";

    private Beacon beacon;

    private BeaconTriggeredEngagement() {
        super();
    }

    private void setBeacon(Beacon beacon) {
        this.beacon = beacon;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    @Override
    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();
            // A null beacon makes this call throw; the catch logs it, and the whole result is null
            // without the inherited keys.
            json.put(BeaconTriggeredEngagement.FieldNames.BEACON, beacon.entityToJson());
            json.put("id", id);
            json.put("name", name);
            json.put("shortDescription", shortDescription);
            json.put("longDescription", longDescription);

            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    public static BeaconTriggeredEngagement jsonToEntity(JSONObject json) {

        if (json != null) {
            try {
                BeaconTriggeredEngagement beaconEngagement =  new BeaconTriggeredEngagement();
                // A missing or non-object "beacon" value, or a beacon that fails to parse, leaves
                // the beacon null rather than failing the engagement.
                beaconEngagement.setBeacon(Beacon.jsonToEntity(json.optJSONObject(BeaconTriggeredEngagement.FieldNames.BEACON)));
                // The inherited keys are literal strings rather than FieldNames constants, so they
                // must be kept in step with entityToJson by hand.
                beaconEngagement.setId(json.optString("id"));
                beaconEngagement.setName(json.optString("name"));
                beaconEngagement.setShortDescription(json.optString("shortDescription"));
                beaconEngagement.setLongDescription(json.optString("longDescription"));

                return beaconEngagement;
            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Works like the other list parsers here. Order is kept, and an element that is not a JSON
     * object makes the whole result null.
     */
    public static List<BeaconTriggeredEngagement> jsonArrayToBeaconsList(JSONArray jsonArray) {

        if (jsonArray != null) {
            try {

                List<BeaconTriggeredEngagement> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(BeaconTriggeredEngagement.jsonToEntity(jsonArray.getJSONObject(i)));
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

    /**
     * The four inherited strings are dereferenced on this side, so they must be non-null;
     * jsonToEntity fills them with optString, which never returns null. The beacon alone is
     * compared null-safely.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BeaconTriggeredEngagement)) return false;

        BeaconTriggeredEngagement that = (BeaconTriggeredEngagement) o;

        if (!id.equals(that.id)) return false;
        if (!name.equals(that.name)) return false;
        if (!shortDescription.equals(that.shortDescription)) return false;
        if (!longDescription.equals(that.longDescription)) return false;
        return beacon != null ? beacon.equals(that.beacon) : that.beacon == null;

    }

    /**
     * Hashes the same five values equals compares, with 0 for a missing beacon.
     */
    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + shortDescription.hashCode();
        result = 31 * result + longDescription.hashCode();
        result = 31 * result + (beacon != null ? beacon.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BeaconTriggeredEngagement{" +
                "beacon=" + beacon +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", longDescription='" + longDescription + '\'' +
                '}';
    }
}
