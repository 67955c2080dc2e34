/*
 * Empty defaults for the profile get, update and error callbacks; a subclass overrides only what
 * it handles, and the rest do nothing.
 */
package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.CustomerProfileInterface;
import com.calretra.sdk.model.customer.CustomerProfile;
import com.calretra.sdk.model.network.CalretraError;

public abstract class CustomerProfileCallback implements CustomerProfileInterface {

    @Override
    public void onError(CalretraError error) {
    }

    @Override
    public void onUpdateSuccess(CustomerProfile profile) {
    }

    @Override
    public void onGetSuccess(CustomerProfile customerProfile) {
    }
}
