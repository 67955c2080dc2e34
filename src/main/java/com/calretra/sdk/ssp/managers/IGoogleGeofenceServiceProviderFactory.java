package com.calretra.sdk.ssp.managers;

import android.content.Context;

import com.calretra.sdk.ssp.interfaces.SspGeofenceDetector;

/**
 * Builds an SspGeofenceDetector from a Context, so callers see only the SspGeofenceDetector
 * interface.
 */
public interface IGoogleGeofenceServiceProviderFactory {

        /**
         * getGoogleGeofenceServiceProvider for Google geofencing
         *
         * @return SspGeofenceDetector interface
         *
         * @param context Activity or Service providing context
         */
        SspGeofenceDetector getGoogleGeofenceServiceProvider(Context context);
}
