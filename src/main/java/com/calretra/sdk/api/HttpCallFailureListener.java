package com.calretra.sdk.api;

/**
 * Calretra SDK needs to make calls with communication layer such as {@link com.calretra.sdk.api.HttpClient}.
 * This listener help implement logging for failures of these calls and help debugging problems with API communication.
 */
public interface HttpCallFailureListener {

    /**
     * Called when communication layer returns status code indicated failed request.
     *
     * @param serverRequestUrl url of the request that was sent to the server
     * @param serverRequestBody body of the request that was sent to the server
     * @param serverResponseBody body JSON object of the response returned by server.
     * @param statusCode status code of the response
     */
    void onHttpCallBadResponse(String serverRequestUrl, String serverRequestBody, String serverResponseBody,
                               int statusCode);

    /**
     * Called when communication layer fails to connect to the server.
     *
     * @param serverRequestUrl url of the request that was sent to the server
     * @param serverRequestBody body of the request that was sent to the server
     * @param exception exception that was thrown during communication. Exception message usually indicate the reason
     *                  of server connection failure.
     */
    void onHttpCallFailure(String serverRequestUrl, String serverRequestBody, Exception exception);
}
