/*
 * Single callback that is handed a list of geolocation-triggered engagements.
 */
package com.calretra.sdk.old_ssp.interfaces;

import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement;

import java.util.List;

public interface GeofenceEngagementsListener {
    void onGeolocationTriggeredEngagementUpdate(List<GeolocationTriggeredEngagement> geolocationTriggeredEngagements);
}
