/*
 * RemoteScanResolver reports its failures here through the inherited onError, and success delivers
 * an SspObject.
 */
package com.calretra.sdk.ssp.interfaces;

import com.calretra.sdk.core.interfaces.ErrorInterface;
import com.calretra.sdk.ssp.model.SspObject;

public interface SspFromCpmInterface extends ErrorInterface {
    void onResponseFromCpmSuccess(SspObject sspObject);
}
