package com.calretra.sdk.ssp.interfaces;

import com.calretra.sdk.ssp.model.Geofence;

/**
 * Interface for detecting of geofence
 */
@SuppressWarnings({"unused"})
public interface SspGeofenceDetector extends SspGeofenceMonitor {
    /**
     * Add a geofence to monitor.
     *
     * @param geofence Geofence Entity with parameters
     * @param geawename Geofence name.
     */
    void registerGeofence(final Geofence geofence, String geawename);

    /**
     * Remove a geofence from monitoring.
     *
     * @param geofence Geofence Entity with parameters
     * @param geawename Geofence name.
     */
    void unregisterGeofence(final Geofence geofence, String geawename);

    /**
     * Removes all geofences from monitoring.
     */
    void unregisterAll();

    /**
     * Add an event monitor.
     *
     * @param monitor object
     */
    void addGeofenceMonitor(SspGeofenceMonitor monitor);

    /**
     * Remove an event monitor.
     *
     * @param monitor object
     */
    void removeGeofenceMonitor(SspGeofenceMonitor monitor);
}
