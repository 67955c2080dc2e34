/*
 * Callbacks for reading and updating the customer profile; both successes deliver a
 * CustomerProfile.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.customer.CustomerProfile;

public interface CustomerProfileInterface extends ErrorInterface {
    void onGetSuccess(CustomerProfile customerProfile);
    void onUpdateSuccess(CustomerProfile customerProfile);
}
