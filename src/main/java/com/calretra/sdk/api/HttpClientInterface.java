/*
 * Declares the four asynchronous HTTP verbs; each call reports its outcome to the given
 * ResponseHandler instead of returning it.
 */
package com.calretra.sdk.api;

import org.json.JSONObject;

public interface HttpClientInterface {

    void httpGet(String url, final ResponseHandler responseHandler);

    void httpPost(String url, JSONObject body, final ResponseHandler responseHandler);

    void httpDelete(String url, JSONObject body, final ResponseHandler responseHandler);

    void httpPut(String url, JSONObject body, final ResponseHandler responseHandler);
}
