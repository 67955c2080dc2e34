/*
 * Adapter with empty bodies for the API version and status callbacks; a subclass overrides just
 * the ones it needs, and an unhandled error or upgrade notice is ignored.
 */
package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.ApiCheckInterface;
import com.calretra.sdk.model.api.ApiStatus;
import com.calretra.sdk.model.api.ApiVersions;
import com.calretra.sdk.model.network.CalretraError;

public abstract class ApiCheckCallback implements ApiCheckInterface {

    @Override
    public void onError(CalretraError error) {
    }

    @Override
    public void onApiCheckVersionsSuccess(ApiVersions apiVersions) {
    }

    @Override
    public void onApiCheckUpgrade(ApiStatus apiStatus) {
    }

    @Override
    public void onApiStatusSuccess(ApiStatus apiStatus) {
    }
}
