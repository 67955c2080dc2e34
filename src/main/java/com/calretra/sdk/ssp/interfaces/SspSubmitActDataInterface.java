/*
 * Callback for submitting act data: success delivers an SspActSubmissionResponse, and failure
 * arrives through the inherited ErrorInterface methods.
 */
package com.calretra.sdk.ssp.interfaces;

import com.calretra.sdk.core.interfaces.ErrorInterface;
import com.calretra.sdk.ssp.model.SspActSubmissionResponse;

public interface SspSubmitActDataInterface extends ErrorInterface{
    /**
     * Success response
     */
    void onSubmitActDataSuccess(SspActSubmissionResponse response);
}
