/*
 * Converts a Play services GeofencingEvent into the SDK's own GeofenceEvent. An error event
 * becomes a Failure that carries only the error code. Any other event becomes a Success made of
 * three parts: the request ids of the triggering geofences, the triggering location expressed as a
 * Geofence, and the transition type. The helpers are static and stateless, so they can be called
 * from any thread.
 */
package com.calretra.sdk.ssp.google;

import android.location.Location;

import com.google.android.gms.location.GeofencingEvent;
import com.calretra.sdk.location.CoordinateSystem;
import com.calretra.sdk.model.history.CalretraLocation;
import com.calretra.sdk.ssp.model.Geofence;
import com.calretra.sdk.ssp.model.GeofenceEvent;

import java.util.ArrayList;
import java.util.List;

public class Converter {

    public static GeofenceEvent toGeofenceEvent(GeofencingEvent geofencingEvent) {
        // The error case is checked first because the triggering geofences, location and
        // transition are only meaningful when there is no error.
        if (geofencingEvent.hasError()) {
            return new GeofenceEvent.Failure(geofencingEvent.getErrorCode());
        } else {
            return new GeofenceEvent.Success(
                    googleGeofencesToRequestIds(geofencingEvent.getTriggeringGeofences()),
                    locationToGeofence(geofencingEvent.getTriggeringLocation()),
                    getGeofenceEventType(geofencingEvent.getGeofenceTransition()));
        }
    }

    private static Geofence locationToGeofence(Location triggeringLocation) {
        CalretraLocation location = new CalretraLocation(triggeringLocation.getLatitude(),
            triggeringLocation.getLongitude());

        // The accuracy float is cast to int, which truncates toward zero, so an accuracy of 12.9 m
        // gives a radius of 12.
        return new Geofence(location, (int) triggeringLocation
                .getAccuracy(), CoordinateSystem.WGS84);
    }

    private static List<String> googleGeofencesToRequestIds(
            List<com.google.android.gms.location.Geofence> triggeringGeofences) {
        List<String> result = new ArrayList<>();
        // Ids keep the order of the triggering list, and duplicates are kept; an empty list gives
        // an empty result.
        for (com.google.android.gms.location.Geofence geofence : triggeringGeofences) {
            result.add(geofence.getRequestId());
        }
        return result;
    }

    private static GeofenceEvent.Success.Type getGeofenceEventType(int geofenceTransition) {
        switch (geofenceTransition) {
            case com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER:
                return GeofenceEvent.Success.Type.ENTER;
            case com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT:
                return GeofenceEvent.Success.Type.EXIT;
            case com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_DWELL:
                return GeofenceEvent.Success.Type.DWELL;
            default:
                // Any value other than the three transitions throws, and the exception propagates
                // out of toGeofenceEvent to its caller.
                throw new IllegalArgumentException("geofenceTransition: " + geofenceTransition);
        }
    }

}
