package com.calretra.sdk.ssp.interfaces;

import com.calretra.sdk.core.interfaces.ErrorInterface;
import com.calretra.sdk.ssp.model.SspObject;

/**
 * Callback that delivers an engagement's SspObject; errors come through ErrorInterface.
 */
public interface SspFromEngagementInterface extends ErrorInterface{
    /**
     * Method return SSP object for the engagement
     * @param sspObject SSP object
     */
    void onResponseFromEngagementSuccess(SspObject sspObject);
}
