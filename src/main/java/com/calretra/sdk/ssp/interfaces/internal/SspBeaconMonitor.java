package com.calretra.sdk.ssp.interfaces.internal;

import com.calretra.sdk.ssp.model.Beacon;

/**
 * Interface for fetching of beacon event
 */
public interface SspBeaconMonitor {
    /**
     * Enter and exit both report the beacon together with its registration identifier.
     */
    void didEnterRegion(Beacon beacon, String identifier);
    void didExitRegion(Beacon beacon, String identifier);
}
