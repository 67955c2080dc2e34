/*
 * Receives the chosen PendingIntent together with the SspObject that belongs to it.
 */
package com.calretra.sdk.ssp.helper;

import android.app.PendingIntent;

import com.calretra.sdk.ssp.model.SspObject;

public interface NotificationIntentProviderCallback {
    void onResult(PendingIntent contentIntent,
                  SspObject sspObject);
}
