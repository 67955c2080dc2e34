/*
 * Optional outcome callback for event report sends; both methods are empty, so subclasses override
 * only what they need.
 */
package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.ErrorInterface;
import com.calretra.sdk.model.network.CalretraError;

public abstract class SendEventReportCallback implements ErrorInterface {
    public void onSuccess() {}

    public void onError(CalretraError error) {}
}
