/*
 * Contract for building and posting notifications. A notification uses a custom layout built from
 * a title, text, an optional image, tap and dismiss intents, and NotificationProperties. The
 * contract also covers registering channels and supplying ids and PendingIntent flags. In the
 * implementation, the content-taking notify calls createNotification, which calls
 * createNotificationBuilder, so a caller can take the builder and adjust it before posting. On API
 * 26 and above, the channel named in NotificationProperties must be registered before a
 * notification that uses it will appear.
 */
package com.calretra.sdk.ssp.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

public interface NotificationHelper {
    /**
     * The implementation counts ids in SharedPreferences, so the sequence continues across
     * instances and restarts.
     */
    int getNextNotificationId();

    int getImmutableFlagForPendingIntent();

    void notify(int id, String title, String text, Bitmap notificationImage,
                PendingIntent onNotificationPressedIntent,
                PendingIntent onNotificationCancelledIntent,
                NotificationProperties properties);

    void notify(int id, Notification notification);

    NotificationCompat.Builder createNotificationBuilder(String title, String text,
                                                         Bitmap notificationImage,
                                                         PendingIntent onNotificationPressedIntent,
                                                         PendingIntent onNotificationCancelledIntent,
                                                         NotificationProperties properties);

    Notification createNotification(String title, String text, Bitmap notificationImage,
                                    PendingIntent onNotificationPressedIntent,
                                    PendingIntent onNotificationCancelledIntent,
                                    NotificationProperties notificationProperties);

    void createNotificationChannel(NotificationChannelProperties notificationChannelProperties);
}
