/*
 * Callback for fetching a single SspAct, with failures arriving through ErrorInterface.
 */
package com.calretra.sdk.ssp.interfaces;

import com.calretra.sdk.core.interfaces.ErrorInterface;
import com.calretra.sdk.ssp.model.SspAct;

public interface SspGetActInterface extends ErrorInterface {
    void onGetActSuccess(SspAct response);
}
