/*
 * Rate-limits notifications for each triggering id. Only ENTER events pass, and only when more
 * than silencePeriod milliseconds have passed since the last shown notification for that id. The
 * time of that notification is stored in SharedPreferences under the prefix plus the id.
 */
package com.calretra.sdk.ssp.helper;

import android.content.SharedPreferences;

import com.calretra.sdk.ssp.model.GeofenceEvent;
import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement;

import java.util.Calendar;

public class NotificationTriggerHelperImpl implements NotificationTriggerHelper {
    private static final String SHARED_PREF_PREFIX = "notification.trigger.";

    private long silencePeriod;
    private SharedPreferences sharedPreferences;

    public NotificationTriggerHelperImpl(SharedPreferences sharedPreferences,
                                         long silencePeriodMS) {
        this.sharedPreferences = sharedPreferences;
        this.silencePeriod = silencePeriodMS;
    }

    @Override
    public void triggerShowNotification(String triggeringId,
                                        GeolocationTriggeredEngagement geolocationTriggeredEngagement,
                                        GeofenceEvent.Success geofenceEvent,
                                        NotificationTriggerCallback callback) {
        // EXIT and DWELL events return without invoking the callback.
        if (geofenceEvent.getType() != GeofenceEvent.Success.Type.ENTER) {
            return;
        }

        String lastTimestampKey = SHARED_PREF_PREFIX + triggeringId;
        // An id that has never been seen reads 0, so its first ENTER passes whenever the current
        // time is greater than silencePeriod.
        long lastTimestamp = sharedPreferences.getLong(lastTimestampKey, 0);

        long currentTimestamp = Calendar.getInstance().getTimeInMillis();

        // The comparison is strict. For example, with a silence period of 60000 and a last
        // notification at 1000000, an event at 1060000 is suppressed but one at 1060001 is shown.
        if (silencePeriod < (currentTimestamp - lastTimestamp)) {
            callback.onReadyToShow();
            // The timestamp is saved only after a notification is shown, so suppressed events do
            // not extend the silence. A callback that throws leaves the id unrecorded.
            sharedPreferences.edit().putLong(lastTimestampKey, currentTimestamp).apply();
        }
    }
}
