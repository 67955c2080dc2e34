/*
 * Builds a new GoogleGeofenceDetector on each call, using the Builder defaults: enter, exit and
 * dwell transitions, a 60 s loitering delay, and no expiry.
 */
package com.calretra.sdk.ssp.google;

import android.content.Context;

import com.calretra.sdk.ssp.interfaces.SspGeofenceDetector;
import com.calretra.sdk.ssp.managers.IGoogleGeofenceServiceProviderFactory;

final class GoogleGeofenceDetectorFactory implements IGoogleGeofenceServiceProviderFactory {

    GoogleGeofenceDetectorFactory() {
    }

    @Override
    public SspGeofenceDetector getGoogleGeofenceServiceProvider(Context context) {
        return new GoogleGeofenceDetector.Builder().build(context);
    }

}
