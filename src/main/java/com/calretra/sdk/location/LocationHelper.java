package com.calretra.sdk.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.calretra.sdk.model.history.CalretraLocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One per process. Location providers hand their fixes to onLocationChanged; the helper keeps the
 * last one and passes each to the registered listeners.
 */
public class LocationHelper {

    private static LocationHelper instance;

    private final List<LocationUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LocationWrapper lastKnownLocation;

    private LocationHelper() {
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * The last fix handed in, or null before the first one.
     */
    public LocationWrapper getLastKnownLocation() {
        return lastKnownLocation;
    }

    /**
     * A null fix replaces the last known location too, and is passed on as null.
     */
    public void onLocationChanged(LocationWrapper location) {
        lastKnownLocation = location;
        for (LocationUpdateListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }

    public void addLocationListener(LocationUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocationListener(LocationUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * True when fine or coarse location is granted.
     */
    public static boolean isLocationPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Distance in metres. Both locations are taken as given; their coordinate systems are not
     * converted.
     */
    public static float distanceBetween(LocationWrapper first, LocationWrapper second) {
        return distanceBetween(first.getCalretraLocation(), second.getCalretraLocation());
    }

    /**
     * Distance in metres on the WGS84 ellipsoid.
     */
    public static float distanceBetween(CalretraLocation first, CalretraLocation second) {
        float[] results = new float[1];
        Location.distanceBetween(first.getLatitude(), first.getLongitude(), second.getLatitude(), second.getLongitude(), results);
        return results[0];
    }
}
