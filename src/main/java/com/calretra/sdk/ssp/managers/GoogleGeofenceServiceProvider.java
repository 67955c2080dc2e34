/*
 * Supplies the factory that creates the Google-geofencing SspGeofenceDetector for a given Context.
 */
package com.calretra.sdk.ssp.managers;

public interface GoogleGeofenceServiceProvider {

        /**
         * getGoogleGeofenceServiceProviderFactory for Google geofencing
         *
         * @return IGoogleGeofenceServiceProviderFactory
         */
        IGoogleGeofenceServiceProviderFactory getGoogleGeofenceServiceProviderFactory();
}
