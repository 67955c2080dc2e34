package com.calretra.sdk.ssp.interfaces;

import com.calretra.sdk.ssp.model.SspObject;

/**
 * Callback that receives an engagement delivered as an SspObject.
 */
public interface EngagementEventListener{

    /**
     * Handle engagement event callback
     * @param engagementObject engagement object
     */
    void onEvent(SspObject engagementObject);

}
