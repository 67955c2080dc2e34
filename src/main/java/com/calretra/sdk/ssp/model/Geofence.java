/*
 * Models a circular area given by a center location, a radius in meters and a coordinate system,
 * and converts it to and from org.json objects, singly or as lists. Parsing goes through the
 * package-private no-arg constructor and private setters, while callers outside the package use
 * the full constructor. Both conversion directions catch their own exceptions, log or print them,
 * and return null instead of throwing, so callers have to check results for null.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.location.CoordinateSystem;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.history.CalretraLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Geofence {

    static final String TAG = Geofence.class.getSimpleName();

    /**
     * JSON keys shared by entityToJson and jsonToEntity; the coordinate key is spelled
     * coordinatesType, with an s, in the JSON.
     */
    static class FieldNames {
        //Geofence
        static final String RADIUS_IN_METERS = "radiusInMeters";
        static final String COORDINATE_TYPE = "coordinatesType";
        static final String CENTER = "center";
    }

    private CalretraLocation center;
    private int radiusInMeters;
    private CoordinateSystem coordinatesType;

    private void setCenter(CalretraLocation center) {this.center = center;}

    private void setRadiusInMeters(int radiusInMeters) {this.radiusInMeters = radiusInMeters;}

    private void setCoordinatesType(CoordinateSystem coordinatesType) {this.coordinatesType = coordinatesType;}

    Geofence() {}

    public Geofence(CalretraLocation center, int radiusInMeters, CoordinateSystem coordinatesType) {
        this.center = center;
        this.radiusInMeters = radiusInMeters;
        this.coordinatesType = coordinatesType;
    }

    public CalretraLocation getCenter() {return center;}

    public int getRadiusInMeters() {return radiusInMeters;}

    public CoordinateSystem getCoordinatesType() {return coordinatesType;}

    public JSONObject entityToJson() {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(FieldNames.CENTER, center.entityToJson());
            jObj.put(FieldNames.RADIUS_IN_METERS, radiusInMeters);
            // Stores the enum value itself, while jsonToEntity reads it back by its name through
            // valueOf.
            jObj.put(FieldNames.COORDINATE_TYPE, coordinatesType);
            return jObj;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }

        return null;
    }

    public static Geofence jsonToEntity(JSONObject jObj) {
        if (null == jObj) return null;

        try {
            Geofence area = new Geofence();
            // Two layouts are accepted: a nested center object, or the center's location fields
            // placed directly in the geofence object itself.
            if (jObj.has(FieldNames.CENTER)) {
                area.setCenter(CalretraLocation.jsonToEntity(jObj.optJSONObject(FieldNames.CENTER)));
            } else {
                area.setCenter(CalretraLocation.jsonToEntity(jObj));
            }
            // A missing radius yields 0 rather than a failure.
            area.setRadiusInMeters(jObj.optInt(FieldNames.RADIUS_IN_METERS));
            // valueOf throws on a missing or unrecognised name, so the catch below turns the whole
            // geofence into null.
            area.setCoordinatesType(CoordinateSystem.valueOf(jObj.optString(FieldNames.COORDINATE_TYPE)));
            return area;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * A null list throws inside the try, so the caller gets null instead of an exception.
     */
    public static JSONArray entityListToJsonArray(List<Geofence> coordinates) {
        try {
            JSONArray jArray = new JSONArray();

            for (Geofence geofence : coordinates) {
                jArray.put(geofence.entityToJson());
            }

            return jArray;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * An element that is not a JSON object aborts the whole conversion and returns null, while an
     * element jsonToEntity cannot parse is kept as a null entry in the list.
     */
    public static List<Geofence> jsonArrayToList(JSONArray jArray) {
        if (null == jArray) return null;

        try {
            List<Geofence> list = new ArrayList<>();

            for (int i = 0; i < jArray.length(); ++i) {
                JSONObject jObj = jArray.getJSONObject(i);
                Geofence area = Geofence.jsonToEntity(jObj);
                list.add(area);
            }

            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Compares center, radius and coordinate system, the same three fields hashCode mixes, so
     * equal geofences always produce equal hash codes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Geofence)) return false;

        Geofence geoFence = (Geofence) o;

        if (!center.equals(geoFence.center)) return false;
        if (radiusInMeters != geoFence.radiusInMeters) return false;
        return coordinatesType == geoFence.coordinatesType;
    }

    @Override
    public int hashCode() {
        int result = center.hashCode();
        result = 31 * result + radiusInMeters;
        result = 31 * result + coordinatesType.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "GeoFence{" +
               "center=" + center +
               ", radiusInMeters=" + radiusInMeters +
               ", coordinatesType=" + coordinatesType +
               '}';
    }
}
