package com.calretra.sdk.location;

/**
 * Told of each location fix that reaches LocationHelper. The location may be null.
 */
public interface LocationUpdateListener {
    void onLocationChanged(LocationWrapper location);
}
