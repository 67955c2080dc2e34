/*
 * Stores a CalretraLocation, its coordinate system and a radius, and turns the three into a JSON
 * object under the FieldNames keys and back again. The fields are final and set only by the
 * constructor. equals and hashCode use all three fields, so the same point in WGS84 and in BD09
 * gives two unequal wrappers.
 */
package com.calretra.sdk.location;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.history.CalretraLocation;

import java.util.Objects;

import org.json.JSONObject;

/**
 * A location in a given coordinate system, with its accuracy (or an area's radius) in metres.
 */
public class LocationWrapper {

    /**
     * The log tag used when entityToJson fails.
     */
    private static final String TAG = "LocationWrapper";

    private final CalretraLocation calretraLocation;
    private final CoordinateSystem coordinateSystem;
    /**
     * Any int is stored as given; this class checks no range.
     */
    private final int radiusInMeters;

    public LocationWrapper(CalretraLocation calretraLocation, CoordinateSystem coordinateSystem, int radiusInMeters) {
        this.calretraLocation = calretraLocation;
        this.coordinateSystem = coordinateSystem;
        this.radiusInMeters = radiusInMeters;
    }

    public CalretraLocation getCalretraLocation() {
        return calretraLocation;
    }

    public CoordinateSystem getCoordinateSystem() {
        return coordinateSystem;
    }

    public int getRadiusInMeters() {
        return radiusInMeters;
    }

    /**
     * Returns null if the location cannot be written (e.g. a NaN coordinate).
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The location is written as a nested object. A null calretraLocation throws here and
            // the catch below turns that into null.
            jsonObject.put(FieldNames.LOCATION, calretraLocation.entityToJson());
            // The enum name, such as WGS84, is written, and jsonToEntity reads it back with
            // valueOf, so renaming a constant breaks reading stored JSON.
            jsonObject.put(FieldNames.COORDINATE_SYSTEM, coordinateSystem.name());
            jsonObject.put(FieldNames.RADIUS_IN_METERS, radiusInMeters);
            return jsonObject;
        } catch (Exception e) {
            // The failure is logged, and the caller gets null instead of an exception.
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Reads what entityToJson wrote. An unknown coordinate system throws IllegalArgumentException.
     */
    public static LocationWrapper jsonToEntity(JSONObject jsonObject) {
        // A missing coordinate_system key reads as an empty string, which valueOf also rejects. A
        // missing radius reads as 0, and a null jsonObject throws NullPointerException.
        return new LocationWrapper(
                CalretraLocation.jsonToEntity(jsonObject.optJSONObject(FieldNames.LOCATION)),
                CoordinateSystem.valueOf(jsonObject.optString(FieldNames.COORDINATE_SYSTEM)),
                jsonObject.optInt(FieldNames.RADIUS_IN_METERS)
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocationWrapper that = (LocationWrapper) o;
        return radiusInMeters == that.radiusInMeters
                && Objects.equals(calretraLocation, that.calretraLocation)
                && coordinateSystem == that.coordinateSystem;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal wrappers always hash alike.
        return Objects.hash(calretraLocation, coordinateSystem, radiusInMeters);
    }

    @Override
    public String toString() {
        return "LocationWrapper{" + calretraLocation + ", " + coordinateSystem + ", " + radiusInMeters + "m}";
    }

    static class FieldNames {
        /**
         * entityToJson and jsonToEntity both use these keys, so changing one makes stored JSON
         * unreadable.
         */
        static final String LOCATION = "location";
        static final String COORDINATE_SYSTEM = "coordinate_system";
        static final String RADIUS_IN_METERS = "radius_in_meters";
    }
}
