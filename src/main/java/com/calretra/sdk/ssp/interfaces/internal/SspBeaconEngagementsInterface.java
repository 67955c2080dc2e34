/*
 * Callback for a request for beacon-triggered engagements: success delivers them in an
 * EngagementResponse, and failures come through ErrorInterface.
 */
package com.calretra.sdk.ssp.interfaces.internal;

import com.calretra.sdk.core.interfaces.ErrorInterface;
import com.calretra.sdk.ssp.model.BeaconTriggeredEngagement;
import com.calretra.sdk.ssp.model.EngagementResponse;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface SspBeaconEngagementsInterface extends ErrorInterface {
    void onGetSspBeaconEngagementsSuccess(EngagementResponse<BeaconTriggeredEngagement> response);
}
