/*
 * Callback type that receives a list of geolocation-triggered engagements on each update.
 */
package com.calretra.sdk.ssp.interfaces;

import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement;

import java.util.List;

public interface GeofenceEngagementsListener {

    void onGeolocationTriggeredEngagementUpdate(List<GeolocationTriggeredEngagement> engagements);

}
