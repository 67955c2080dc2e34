package com.calretra.sdk.ssp.interfaces.internal;

import android.app.Notification;

import com.calretra.sdk.ssp.model.Beacon;

/**
 * Interface for detecting of beacon
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public interface SspBeaconDetector {
    // Preference keys
    String PREF_BACKGROUND_BETWEEN_SCAN_PERIOD = "BackgroundBetweenScanPeriod";
    // Each key's text matches the setting it names, e.g. PREF_FOREGROUND_SCAN_PERIOD pairs with
    // setForegroundScanPeriod.
    String PREF_BACKGROUND_SCAN_PERIOD = "BackgroundScanPeriod";
    String PREF_ENABLE_FOREGROUND_SERVICE_SCANNING = "EnableForegroundServiceScanning";
    String PREF_ENABLE_REGION_STATE_PERSISTENCE = "EnableRegionStatePersistence";
    String PREF_ENABLE_SCHEDULED_SCAN_JOBS = "EnableScheduledScanJobs";
    String PREF_FOREGROUND_BETWEEN_SCAN_PERIOD = "ForegroundBetweenScanPeriod";
    String PREF_FOREGROUND_SCAN_PERIOD = "ForegroundScanPeriod";

    /**
     * Add a beacon to monitor.
     * @param beacon Beacon to monitor.
     * @param identifier Identifier.
     */
    void registerBeacon(final Beacon beacon, String identifier);

    /**
     * Remove a beacon from monitoring.
     *
     * @param beacon Beacon to stop monitoring.
     * @param identifier The identifier that was sent via registerBeacon.
     */
    void unregisterBeacon(final Beacon beacon, String identifier);

    /**
     * Removes all beacons from monitoring.
     */
    void unregisterAll();

    /**
     * Add an event monitor.
     * @param monitor object
     */
    void addBeaconMonitor(SspBeaconMonitor monitor);

    /**
     * Remove an event monitor.
     * @param monitor object
     */
    void removeBeaconMonitor(SspBeaconMonitor monitor);

    // Toggles for scan scheduling, foreground-service scanning and region state persistence; each
    // has a matching PREF_ key above.
    void enableScheduledScanJobs(boolean enabled);
    void enableForegroundServiceScanning(Notification notification, int id);
    void disableForegroundServiceScanning();
    void enableRegionStatePersistence(boolean enabled);

    // All periods are in milliseconds, e.g. 1100 means 1.1 seconds. Background and foreground scan
    // and between-scan periods are set separately.
    void setBackgroundScanPeriod(long milliseconds);
    void setBackgroundBetweenScanPeriod(long milliseconds);
    void setForegroundScanPeriod(long milliseconds);
    void setForegroundBetweenScanPeriod(long milliseconds);
}
