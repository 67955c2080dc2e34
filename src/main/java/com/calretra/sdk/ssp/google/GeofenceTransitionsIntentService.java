/*
 * Receives the intents that the broadcast receiver enqueues. On a worker thread, onHandleWork
 * parses each intent into a GeofencingEvent, converts it with Converter, and passes the result to
 * the detector held by GeofenceDetectorProvider.
 */
package com.calretra.sdk.ssp.google;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.android.gms.location.GeofencingEvent;
import com.calretra.sdk.ssp.provider.GeofenceDetectorProvider;

public class GeofenceTransitionsIntentService extends JobIntentService {

    /**
     * JobIntentService expects one fixed job id per service class across all enqueue calls.
     */
    private static final int JOB_ID = 720;

    static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, GeofenceTransitionsIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        handleEvent(GeofencingEvent.fromIntent(intent));
    }

    private void handleEvent(GeofencingEvent intent) {
        GeofenceDetectorProvider
                .getInstance().geofenceDetector().onEvent(Converter.toGeofenceEvent(intent));
    }
}
