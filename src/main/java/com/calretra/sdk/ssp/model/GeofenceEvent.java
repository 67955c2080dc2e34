/*
 * Represents the result of a geofence check as one of two subclasses. Success carries the
 * triggering ids, the triggering geofence and whether it was an enter, exit or dwell. Failure
 * carries only an error code. Both serialize through the shared abstract entityToJson but parse
 * through their own static jsonToEntity, so a caller must already know which subclass a JSON
 * object holds. Every conversion here logs exceptions and returns null.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GeofenceEvent {

    /**
     * Implementations return null when serialization fails rather than throwing.
     */
    public abstract JSONObject entityToJson();

    public static class Success extends GeofenceEvent{

        private static final String TAG = Success.class.getSimpleName();

        static class FieldNames {
            //GeofenceEvent.Success
            static final String TRIGGERING_IDS = "triggeringIds";
            static final String TRIGGERING_LOCATION = "triggeringLocation";
            static final String TYPE = "type";
        }

        public enum Type {
            ENTER, EXIT, DWELL
        }

        private List<String> triggeringIds;
        private Geofence triggeringLocation;
        private Type type;

        public Success(List<String> triggeringIds, Geofence triggeringLocation, Type type) {
            this.triggeringIds = triggeringIds;
            this.triggeringLocation = triggeringLocation;
            this.type = type;
        }

        public List<String> getTriggeringIds() {return triggeringIds;}

        public Geofence getTriggeringLocation() {return triggeringLocation;}

        public Type getType() {return type;}

        public static Success jsonToEntity(JSONObject jObj) {
            if (null == jObj) return null;

            try {
                // A missing triggeringIds array comes back null here, so length() throws and the
                // whole event parses as null.
                JSONArray jArray = jObj.optJSONArray(FieldNames.TRIGGERING_IDS);
                List<String> triggeringIds = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    triggeringIds.add(jArray.optString(i));
                }
                // A geofence that fails to parse gives a null location without failing the event,
                // but a missing or unknown type name makes valueOf throw and the result null.
                return new Success(triggeringIds,
                                   Geofence.jsonToEntity(jObj.optJSONObject(FieldNames.TRIGGERING_LOCATION)),
                                   Type.valueOf(jObj.optString(FieldNames.TYPE)));
            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
            }

            return null;
        }

        @Override
        public JSONObject entityToJson() {
            try {
                JSONObject jsonObject = new JSONObject();

                JSONArray jArray = new JSONArray();
                // Ids go one by one into a fresh JSONArray, so the output is built from, not bound
                // to, the event's own list.
                for (String triggeringId : triggeringIds) {
                    jArray.put(triggeringId);
                }

                jsonObject.put(FieldNames.TRIGGERING_IDS, jArray);
                // A null triggeringLocation throws here, and the catch turns the whole result into
                // null.
                jsonObject.put(FieldNames.TRIGGERING_LOCATION, triggeringLocation.entityToJson());
                jsonObject.put(FieldNames.TYPE, type);

                return jsonObject;
            } catch (Exception e) {
                RezLog.e(TAG, e);
            }

            return null;
        }
    }

    public static class Failure extends GeofenceEvent {

        private static final String TAG = Failure.class.getSimpleName();

        static class FieldNames {
            //GeofenceEvent.Failure
            static final String ERROR_CODE = "errorCode";
        }

        private int errorCode;

        public Failure(int errorCode) {this.errorCode = errorCode;}

        public int getErrorCode() {return errorCode;}

        public static Failure jsonToEntity(JSONObject jObj) {
            if (null == jObj) return null;

            try {
                // A missing errorCode parses as 0 rather than failing.
                return new Failure(jObj.optInt(FieldNames.ERROR_CODE));
            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
            }

            return null;
        }

        @Override
        public JSONObject entityToJson() {
            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put(FieldNames.ERROR_CODE, errorCode);

                return jsonObject;
            } catch (Exception e) {
                RezLog.e(TAG, e);
            }

            return null;
        }
    }
}
