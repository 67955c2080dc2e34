/*
 * Holds the display settings for a single notification.
 * NotificationHelperImpl.createNotificationBuilder reads these through the package-private fields.
 * autoCancel can also be read through isAutoCancel by code outside the package. Because the
 * no-argument constructor is private, every instance comes from the full constructor.
 */
package com.calretra.sdk.ssp.helper;

import android.net.Uri;

public class NotificationProperties {
    String channelId;
    int smallIcon;
    int color;
    int priority;
    int defaults;
    long[] vibrationPattern;
    Uri sound;
    boolean autoCancel;

    private NotificationProperties() {
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public NotificationProperties(String channelId, int smallIcon,
                                  int color, int priority, int defaults, long[] vibrationPattern,
                                  Uri sound, boolean autoCancel) {
        this.channelId = channelId;
        this.smallIcon = smallIcon;
        this.color = color;
        this.priority = priority;
        this.defaults = defaults;
        this.vibrationPattern = vibrationPattern;
        this.sound = sound;
        this.autoCancel = autoCancel;
    }
}
