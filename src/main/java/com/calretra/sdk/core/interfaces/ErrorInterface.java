/*
 * Shared failure callback, inherited by most callback interfaces here, that receives a
 * CalretraError.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.network.CalretraError;

public interface ErrorInterface {
    void onError(CalretraError error);
}
