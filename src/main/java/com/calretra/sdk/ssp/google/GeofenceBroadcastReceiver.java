/*
 * Hands each geofence broadcast straight to the job service, so the work runs outside the short
 * onReceive call.
 */
package com.calretra.sdk.ssp.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofenceTransitionsIntentService.enqueueWork(context, intent);
    }
}
