/*
 * Builds the relative path for event reports: the V1 version segment, then mobile_events, then
 * trigger_engagement. No scheme or host is set here.
 */
package com.calretra.sdk.core.managers;

import android.net.Uri;

import com.calretra.sdk.api.ApiVersion;

final class EventReportUrlHelper {
    static final String MOBILE_EVENT = "mobile_events";
    static final String TRIGGER_ENGAGEMENT = "trigger_engagement";

    public String getEventReportUrl() {
        return new Uri.Builder()
                .path(ApiVersion.V1.version)
                .appendPath(MOBILE_EVENT)
                .appendPath(TRIGGER_ENGAGEMENT)
                .build()
                .toString();
    }
}
