/*
 * Callbacks for a list of states; failure arrives as a plain String rather than a CalretraError.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.customer.State;

import java.util.List;

public interface StatesInterface {
    void onGetStatesSuccess(List<State> states);

    void onGetStatesFailure(String error);
}
