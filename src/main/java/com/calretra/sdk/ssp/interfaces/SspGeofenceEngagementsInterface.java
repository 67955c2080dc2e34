/*
 * Callback for a request for geolocation-triggered engagements: success delivers them wrapped in
 * an EngagementResponse, and errors arrive through the inherited ErrorInterface methods.
 */
package com.calretra.sdk.ssp.interfaces;

import com.calretra.sdk.core.interfaces.ErrorInterface;
import com.calretra.sdk.ssp.model.EngagementResponse;
import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface SspGeofenceEngagementsInterface extends ErrorInterface{
    /**
     * @param response GeolocationTriggeredEngagement objects
     */
    void onGetSspGeofenceEngagementsSuccess(EngagementResponse<GeolocationTriggeredEngagement> response);
}
