/*
 * Supplies, through the callback, the PendingIntent for a notification tap or, when onDelete is
 * set, its dismissal.
 */
package com.calretra.sdk.ssp.helper;

public interface NotificationIntentProvider {
    void contentIntent(String triggeringId,
                       int notificationId,
                       boolean onDelete,
                       NotificationIntentProviderCallback callback);
}
