/*
 * Describes a beacon by an identifier string, a BeaconType and an optional list of BeaconDetails,
 * and converts it to and from org.json. Instances come only from jsonToEntity, because the
 * constructor and setters are private. entityToJson writes the same three keys back. Failures are
 * logged or printed and turn into null results.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Beacon {

    static class FieldNames {
        static final String UUID = "uuid";
        static final String TYPE = "type";
        static final String DETAILS = "details";
    }

    static final String TAG = "Beacon";

    private String uuid;
    private BeaconType type;
    private List<BeaconDetails> details;

    private Beacon() {
    }

    private void setUuid(String uuid) {
        this.uuid = uuid;
    }

    private void setType(BeaconType type) {
        this.type = type;
    }

    private void setDetails(List<BeaconDetails> details) {
        this.details = details;
    }

    public String getUuid() {
        return uuid;
    }

    public BeaconType getType() {
        return type;
    }

    public List<BeaconDetails> getDetails() {
        return details;
    }

    public JSONObject entityToJson() {

        try {

            JSONObject json = new JSONObject();
            json.put(FieldNames.UUID, uuid);
            // The enum is put as is. jsonToEntity reads it back with valueOf, which matches the
            // constant name exactly, such as "IBeacon".
            json.put(FieldNames.TYPE, type);
            // With null details, put receives null and drops the key. Parsing the written object
            // then yields null details again.
            json.put(FieldNames.DETAILS, details != null ? BeaconDetails.entityListToJsonArray(details) : null);

            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Returns null for a null object or for any exception during parsing.
     */
    public static Beacon jsonToEntity(JSONObject json) {

        if (json != null) {
            try {
                Beacon beacon = new Beacon();
                beacon.setUuid(json.optString(FieldNames.UUID));
                // A missing or non-array "details" value gives null details rather than an empty
                // list.
                beacon.setDetails(BeaconDetails.jsonArrayToList(json.optJSONArray(FieldNames.DETAILS)));
                // valueOf throws for a missing or unrecognized type string, which makes the whole
                // beacon null even when uuid and details parsed.
                beacon.setType(BeaconType.valueOf(json.optString(FieldNames.TYPE)));

                return beacon;
            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * A null list or null element throws; the catch prints the stack trace and returns null.
     */
    public static JSONArray entityListToJsonArray(List<Beacon> beaconList) {

        try {
            JSONArray jsonArray = new JSONArray();
            for (Beacon beacon : beaconList) {
                jsonArray.put(beacon.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps element order and adds a null for each beacon that fails to parse. An element that is
     * not a JSON object makes the whole result null.
     */
    public static List<Beacon> jsonArrayToList(JSONArray jsonArray) {

        if (jsonArray != null) {
            try {

                List<Beacon> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(Beacon.jsonToEntity(jsonArray.getJSONObject(i)));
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
     * Accepts subclasses through instanceof. uuid is dereferenced, so it must be non-null, which
     * jsonToEntity ensures through optString. type is compared by identity, which suits enum
     * constants, and details is compared null-safely.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Beacon)) return false;

        Beacon beacon = (Beacon) o;

        if (!uuid.equals(beacon.uuid)) return false;
        if (type != beacon.type) return false;
        return details != null ? details.equals(beacon.details) : beacon.details == null;

    }

    /**
     * type is dereferenced here. jsonToEntity never produces a null type, because valueOf either
     * succeeds or the whole beacon comes back null.
     */
    @Override
    public int hashCode() {
        int result = uuid.hashCode();
        result = 31 * result + type.hashCode();
        result = 31 * result + (details != null ? details.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Beacon{" +
                "uuid='" + uuid + '\'' +
                ", type=" + type +
                ", details=" + details +
                '}';
    }
}
