/*
 * Supplies one GoogleGeofenceDetectorFactory per provider instance, and every call returns that
 * same factory, while the factory itself builds a new detector on each request.
 */
package com.calretra.sdk.ssp.google;

import com.calretra.sdk.ssp.managers.GoogleGeofenceServiceProvider;
import com.calretra.sdk.ssp.managers.IGoogleGeofenceServiceProviderFactory;

public class GoogleGeofenceServiceProviderImpl implements GoogleGeofenceServiceProvider {
    private final GoogleGeofenceDetectorFactory googleGeofenceDetectorFactory =
            new GoogleGeofenceDetectorFactory();

    @Override
    public IGoogleGeofenceServiceProviderFactory getGoogleGeofenceServiceProviderFactory() {
        return googleGeofenceDetectorFactory;
    }
}
