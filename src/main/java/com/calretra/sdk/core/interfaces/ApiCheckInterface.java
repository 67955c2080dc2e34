/*
 * Callbacks for API checks: status and upgrade notices both carry an ApiStatus, so only the method
 * called tells them apart, while versions carry ApiVersions.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.api.ApiStatus;
import com.calretra.sdk.model.api.ApiVersions;

public interface ApiCheckInterface extends ErrorInterface {
    void onApiStatusSuccess(ApiStatus apiStatus);
    void onApiCheckUpgrade(ApiStatus apiStatus);
    void onApiCheckVersionsSuccess(ApiVersions versions);
}
