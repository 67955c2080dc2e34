/*
 * Builds and posts notifications that show a custom layout with a title, text and an optional
 * image, and registers notification channels. createNotificationBuilder fills a RemoteViews and
 * configures a NotificationCompat builder from NotificationProperties. createNotification builds
 * that builder, and the content-taking notify posts the result through NotificationManagerCompat.
 * Notification ids come from a counter kept in the "calretra.sdk" SharedPreferences, so every
 * instance shares one sequence.
 */
package com.calretra.sdk.ssp.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calretra.sdk.core.utils.FlagsUtils;
import com.calretra.ssp.R;

public class NotificationHelperImpl implements NotificationHelper {
    /**
     * The context supplies the package name for the layout, the preferences file and the
     * notification system service.
     */
    private Context context;
    private NotificationManagerCompat notificationManagerCompat;

    public NotificationHelperImpl(Context context) {
        this.context = context;
        notificationManagerCompat = NotificationManagerCompat.from(context);
    }

    @Override
    public void notify(int id, String title, String text,
                        Bitmap notificationImage, PendingIntent onNotificationPressedIntent,
                        PendingIntent onNotificationCancelledIntent,
                        NotificationProperties properties) {
        // The notification is built first and then posted under the given id; posting again with
        // the same id replaces the earlier notification.
        notify(id, createNotification(title, text, notificationImage,
                                      onNotificationPressedIntent, onNotificationCancelledIntent,
                                      properties));
    }

    @Override
    public void notify(int id, Notification notification) {
        notificationManagerCompat.notify(id, notification);
    }

    @Override
    public NotificationCompat.Builder createNotificationBuilder(String title,
                                                            String text,
                                                            Bitmap notificationImage,
                                                            PendingIntent onNotificationPressedIntent,
                                                            PendingIntent onNotificationCancelledIntent,
                                                            NotificationProperties properties) {
        // One RemoteViews serves as both the collapsed and the expanded content, so both views
        // show the same title, text and image.
        RemoteViews contentRemoteView =
                new RemoteViews(context.getPackageName(), R.layout.layout_notification);
        contentRemoteView.setTextViewText(R.id.title, title);
        contentRemoteView.setTextViewText(R.id.text, text);
        // With no bitmap the image view is set to GONE, so it takes no space in the layout; the
        // bitmap is set only when it is non-null.
        contentRemoteView.setViewVisibility(R.id.image,
                                            getVisibilityByNotificationImage(notificationImage));
        if (notificationImage != null) {
            contentRemoteView.setImageViewBitmap(R.id.image, notificationImage);
        }

        // DecoratedCustomViewStyle wraps the custom layout in the system's standard header and
        // actions. The priority only affects devices below API 26, where channels do not exist; on
        // newer devices the channel's importance governs.
        return new NotificationCompat.Builder(context, properties.channelId)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(contentRemoteView)
                .setCustomBigContentView(contentRemoteView)
                .setSmallIcon(properties.smallIcon)
                .setColor(properties.color)
                .setPriority(properties.priority)
                .setDefaults(properties.defaults)
                .setVibrate(properties.vibrationPattern)
                .setSound(properties.sound)
                .setContentIntent(onNotificationPressedIntent)
                .setDeleteIntent(onNotificationCancelledIntent);
    }

    @Override
    public Notification createNotification(String title, String text, Bitmap notificationImage,
                                                  PendingIntent onNotificationPressedIntent,
                                                  PendingIntent onNotificationCancelledIntent,
                                                  NotificationProperties build) {
        // The parameter named build holds the NotificationProperties.
        NotificationCompat.Builder builder =
                createNotificationBuilder(title, text,
                                          notificationImage, onNotificationPressedIntent,
                                          onNotificationCancelledIntent, build);
        return builder.build();
    }

    @Override
    public void createNotificationChannel(NotificationChannelProperties notificationChannelProperties) {
        createNotificationChannel(context, notificationChannelProperties);
    }

    /**
     * Below API 26 this method does nothing, and notifications there use the builder's priority,
     * sound and vibration instead.
     */
    private void createNotificationChannel(Context context, NotificationChannelProperties
            notificationChannelProperties) {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    notificationChannelProperties.channelId,
                    notificationChannelProperties.channelName,
                    notificationChannelProperties.importance);

            channel.setDescription(notificationChannelProperties.channelDescription);
            channel.setShowBadge(notificationChannelProperties.showBadge);
            channel.enableVibration(notificationChannelProperties.enableVibrations);
            channel.enableLights(notificationChannelProperties.enableLights);
            channel.setSound(notificationChannelProperties.sound, null);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If the system service is unavailable, the channel is not created and no error is
            // reported.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public int getNextNotificationId() {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("calretra.sdk", Context.MODE_PRIVATE);

        final String key = "notification_id_counter";
        // The counter lives in the "calretra.sdk" preferences, so the sequence survives restarts.
        // The first call on a fresh install returns 0.
        int id = sharedPreferences.getInt(key, 0);
        // The modulo wraps the counter before it can overflow. For example, if the id returned is
        // Integer.MAX_VALUE - 1, the stored value becomes 0, so returned ids stay in the range 0
        // to MAX_VALUE - 1 and are never negative. apply() writes to disk asynchronously.
        sharedPreferences.edit().putInt(key, (id + 1) % Integer.MAX_VALUE).apply();
        return id;
    }

    @Override
    public int getImmutableFlagForPendingIntent() {
        // Delegates to FlagsUtils, so callers can build immutable PendingIntents without checking
        // the API level themselves.
        return FlagsUtils.getImmutableFlagForPendingIntent();
    }

    /**
     * Maps a missing image to GONE and a present image to VISIBLE, for the image view in the
     * layout.
     */
    private int getVisibilityByNotificationImage(Bitmap image) {
        return image == null ? View.GONE : View.VISIBLE;
    }
}
