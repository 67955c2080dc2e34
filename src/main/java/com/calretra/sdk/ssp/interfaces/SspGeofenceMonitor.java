package com.calretra.sdk.ssp.interfaces;

import com.calretra.sdk.ssp.model.GeofenceEvent;

/**
 * Interface for fetching of geofence event
 */
public interface SspGeofenceMonitor {
    /**
     * SspGeofenceDetector extends this interface, so a detector can also receive events.
     */
    void onEvent(GeofenceEvent event);
}
