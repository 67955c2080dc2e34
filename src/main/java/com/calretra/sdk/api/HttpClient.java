/*
 * Sends asynchronous GET, POST, PUT and DELETE calls through a shared OkHttpClient, resolving each
 * path against the environment URI given at construction. Each public verb method builds a Request
 * and passes it to enqueueRequest. enqueueRequest turns the OkHttp result into an HttpResponse on
 * the OkHttp thread, then passes the outcome to the optional failure listener and to the caller's
 * ResponseHandler on the callback executor. The listener hears about connection errors, unreadable
 * responses and statuses outside 200–204, and always before the handler sees the same outcome.
 */
package com.calretra.sdk.api;

import android.net.Uri;

import com.calretra.sdk.model.network.HttpResponse;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient implements HttpClientInterface {

    private final OkHttpClient okHttpClient;
    /**
     * Parsed once from the env string; createUrl takes its scheme, authority and path as the base
     * for relative request paths.
     */
    private final Uri envUri;
    /**
     * Every listener and ResponseHandler call made here runs on this executor, never directly on
     * the OkHttp dispatcher thread.
     */
    private final Executor callbackExecutor;
    private final HttpCallFailureListener httpCallFailureListener;
    public static final String HEADER_DEVICE_ID = "x-calretra-device-id";
    public static final String HEADER_PARTNER_API_KEY = "x-calretra-partner-apikey";
    public static final String HEADER_SUBPARTNER_KEY = "x-calretra-subpartner-key";
    public static final String HEADER_ACCESS_TOKEN = "authorization";
    public static final String HEADER_ACCEPT_LANG = "Accept-Language";

    public HttpClient(OkHttpClient okHttpClient, String env, Executor callbackExecutor,
                      HttpCallFailureListener httpCallFailureListener) {
        this.okHttpClient = okHttpClient;
        this.envUri = Uri.parse(env);
        this.callbackExecutor = callbackExecutor;
        this.httpCallFailureListener = httpCallFailureListener;
    }

    @Override
    public void httpGet(final String url, final ResponseHandler responseHandler) {
        final Request request = new Request.Builder()
                .url(createUrl(url))
                .get()
                .build();

        enqueueRequest(request, responseHandler);
    }

    @Override
    public void httpPost(final String url, final JSONObject body, final ResponseHandler responseHandler) {
        final RequestBody requestBody;
        if (body == null) {
            // A null body still gives an empty POST body with no content type, because OkHttp's
            // post needs a RequestBody.
            requestBody = RequestBody.create(null, new byte[0]);
        } else {
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        }

        final Request request = new Request.Builder()
                .url(createUrl(url))
                .post(requestBody)
                .build();

        enqueueRequest(request, responseHandler);
    }

    @Override
    public void httpDelete(final String url, final JSONObject body, final ResponseHandler responseHandler) {
        final Request.Builder requestBuilder = new Request.Builder()
                .url(createUrl(url));

        final Request request;
        // With no body, OkHttp's no-argument delete() is used; with one, the JSON is sent as the
        // DELETE payload.
        if (body != null) {
            final RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), body.toString());
            request = requestBuilder.delete(requestBody).build();
        } else {
            request = requestBuilder.delete().build();
        }

        enqueueRequest(request, responseHandler);
    }

    @Override
    public void httpPut(final String url, final JSONObject body, final ResponseHandler responseHandler) {
        // body is required here: it is serialized directly with toString().
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                body.toString());

        final Request request = new Request.Builder()
                .url(createUrl(url))
                .put(requestBody)
                .build();

        enqueueRequest(request, responseHandler);
    }

    /**
     * Counts only 200 to 204 inclusive as success; a null result, 205, 206 or any 3xx such as 304
     * returns false.
     */
    public static boolean isStatusCodeOk(HttpResponse result) {
        if (result == null) return false;
        final int statusCode = result.getStatusCode();
        return statusCode >= 200 && statusCode <= 204;
    }

    /**
     * Variant that replaces the request headers with headersMap; a null body is sent as an empty
     * JSON-typed string.
     */
    private void httpPost(final String url, final Map<String, String> headersMap, final JSONObject body,
                          final ResponseHandler responseHandler) {

        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                body == null ? "" : body.toString());

        final Request request = new Request.Builder()
                .url(createUrl(url))
                .headers(Headers.of(headersMap))
                .post(requestBody)
                .build();

        enqueueRequest(request, responseHandler);
    }

    private void enqueueRequest(final Request request, final ResponseHandler responseHandler) {
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(final Call call, final IOException e) {
                // The failure listener is notified before the handler, both on the callback
                // executor, so a logging listener sees the error first.
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        notifyOnHttpCallFailure(request, e);
                        responseHandler.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // HttpResponse is built here on the OkHttp thread; if building it throws, the
                    // call is reported as a failure instead of a response.
                    final HttpResponse httpResponse = new HttpResponse(response);
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Statuses outside 200–204 are only reported to the listener; the
                            // handler still receives the response and must check the status
                            // itself.
                            notifyOnHttpCallBadResponse(request, httpResponse);
                            responseHandler.onResponse(httpResponse);
                        }
                    });
                } catch (final IOException | JSONException e) {
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            notifyOnHttpCallFailure(request, e);
                            // ResponseHandler.onFailure accepts only IOException, so a
                            // JSONException is wrapped to keep a single failure path.
                            responseHandler.onFailure(e instanceof IOException ? (IOException) e : new IOException(e));
                        }
                    });
                }
            }
        });
    }

    private void notifyOnHttpCallFailure(
            Request request,
            Exception e
    ) {
        // The listener is optional; with none set, failures go only to the ResponseHandler.
        if (httpCallFailureListener != null) {
            String requestBodyString = null;
            if (request.body() != null) {
                requestBodyString = request.body().toString();
            }
            this.httpCallFailureListener.onHttpCallFailure(request.url().toString(), requestBodyString, e);
        }
    }

    private void notifyOnHttpCallBadResponse(
            Request request,
            HttpResponse httpResponse
    ) {
        // Skips reporting when no listener is set or the status is in the 200–204 success range.
        if (httpCallFailureListener != null && !isStatusCodeOk(httpResponse)) {
            String responseJsonString = null;
            if (httpResponse.getResponseJson() != null) {
                responseJsonString = httpResponse.getResponseJson().toString();
            }
            String requestBodyString = null;
            if (request.body() != null) {
                requestBodyString = request.body().toString();
            }
            this.httpCallFailureListener.onHttpCallBadResponse(request.url().toString(), requestBodyString,
                    responseJsonString, httpResponse.getStatusCode());
        }
    }

    public OkHttpClient getOkHttpClient() {
        return this.okHttpClient;
    }

    public Uri getEnvUri() {
        return envUri;
    }

    public Executor getCallbackExecutor() {
        return callbackExecutor;
    }

    /**
     * Resolves url in three ways, shown with an env whose path is /v2. An absolute url is returned
     * unchanged. A url of /items keeps its own path and takes only the env scheme and authority,
     * giving host/items. A url of items is appended under the env path, giving host/v2/items.
     */
    String createUrl(String url) {
        final Uri uriUrl = Uri.parse(url);
        if (uriUrl.isAbsolute()) {
            return uriUrl.toString();
        } else if (url.startsWith("/")) {
            return Uri.parse(url).buildUpon().scheme(envUri.getScheme()).encodedAuthority(envUri.getEncodedAuthority()).toString();
        } else {
            return Uri.withAppendedPath(envUri, url).toString();
        }
    }
}
