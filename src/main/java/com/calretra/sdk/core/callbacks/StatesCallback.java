package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.StatesInterface;
import com.calretra.sdk.model.customer.State;

import java.util.List;

/**
 * Adapter for StatesInterface with empty bodies. A failure arrives as a plain message string, not
 * a CalretraError.
 */
public abstract class StatesCallback implements StatesInterface {
    @Override
    public void onGetStatesSuccess(List<State> states) {
    }

    @Override
    public void onGetStatesFailure(String errorMessage) {
    }
}
