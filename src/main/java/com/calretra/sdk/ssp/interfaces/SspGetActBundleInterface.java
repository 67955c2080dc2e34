package com.calretra.sdk.ssp.interfaces;

import com.calretra.sdk.core.interfaces.ErrorInterface;
import com.calretra.sdk.ssp.model.SspActBundle;

/**
 * result is the entity of SspActBundle
 */

public interface SspGetActBundleInterface extends ErrorInterface {
    /**
     * Success delivers the SspActBundle; failures go through ErrorInterface's callback.
     */
    void onGetActsSuccess(SspActBundle response);
}
