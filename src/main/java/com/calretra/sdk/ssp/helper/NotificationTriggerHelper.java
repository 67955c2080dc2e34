/*
 * Decides whether a geofence event for a triggering id should produce a notification, and signals
 * through the callback only when it should.
 */
package com.calretra.sdk.ssp.helper;

import com.calretra.sdk.ssp.model.GeofenceEvent;
import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement;

public interface NotificationTriggerHelper {
    void triggerShowNotification(String triggeringId,
                                 GeolocationTriggeredEngagement geolocationTriggeredEngagement,
                                 GeofenceEvent.Success geofenceEvent,
                                 NotificationTriggerCallback callback);
}
