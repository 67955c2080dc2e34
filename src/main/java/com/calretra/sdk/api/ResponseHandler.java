/*
 * Receives one asynchronous call's outcome: a response or an IOException.
 */
package com.calretra.sdk.api;

import com.calretra.sdk.model.network.HttpResponse;

import java.io.IOException;

public interface ResponseHandler {
    void onResponse(HttpResponse response);
    void onFailure(IOException e);
}
