/*
 * Holds the settings for one notification channel. NotificationHelperImpl copies them onto an
 * Android NotificationChannel, but only on API 26 and above. The fields are package-private and
 * are set only in the constructor, so the helper reads them directly.
 */
package com.calretra.sdk.ssp.helper;

import android.net.Uri;

public class NotificationChannelProperties {
    String channelId;
    String channelName;
    String channelDescription;
    int importance;
    boolean enableVibrations;
    boolean enableLights;
    /**
     * This value is passed to the channel with null audio attributes, and a null sound leaves the
     * channel silent.
     */
    Uri sound;
    boolean showBadge;

    public NotificationChannelProperties(String channelId, String channelName,
                                         String channelDescription, int importance,
                                         boolean enableVibrations, boolean enableLights,
                                         Uri sound, boolean showBadge) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelDescription = channelDescription;
        this.importance = importance;
        this.enableVibrations = enableVibrations;
        this.enableLights = enableLights;
        this.sound = sound;
        this.showBadge = showBadge;
    }
}
