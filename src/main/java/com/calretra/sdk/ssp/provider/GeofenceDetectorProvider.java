/*
 * Holds one process-wide SspGeofenceDetector slot: callers store a detector with
 * setGeofenceDetector and read it back with geofenceDetector, which returns null until one has
 * been set.
 */
package com.calretra.sdk.ssp.provider;

import com.calretra.sdk.ssp.interfaces.SspGeofenceDetector;

public class GeofenceDetectorProvider {

    private static final GeofenceDetectorProvider ourInstance = new GeofenceDetectorProvider();
    private SspGeofenceDetector sspGeofenceDetector;

    public static GeofenceDetectorProvider getInstance() {
        return ourInstance;
    }

    private GeofenceDetectorProvider() {
    }

    public void setGeofenceDetector(SspGeofenceDetector geofenceDetector) {
        // Each call replaces the stored detector, so the last one set wins.
        sspGeofenceDetector = geofenceDetector;
    }

    public SspGeofenceDetector geofenceDetector() {
        return sspGeofenceDetector;
    }
}
