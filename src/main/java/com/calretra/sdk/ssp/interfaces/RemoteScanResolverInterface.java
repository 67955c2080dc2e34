/*
 * Callback that receives a parsed RemoteResolverResponse from a remote scan, with failures
 * reported through ErrorInterface.
 */
package com.calretra.sdk.ssp.interfaces;

import com.calretra.sdk.core.interfaces.ErrorInterface;
import com.calretra.sdk.ssp.model.RemoteResolverResponse;

public interface RemoteScanResolverInterface extends ErrorInterface{
    void onResponse(RemoteResolverResponse body);
}
