/*
 * Decides for each scanned payload whether it resolves locally, through a remote endpoint, or not
 * at all, then reports the outcome to listeners by the request's uuid. resolve first announces the
 * start, then either turns local data straight into resolved content or posts a generated request
 * body to a payoff URL. The asynchronous response handler parses that reply and reports resolved
 * content or one of several errors. A single-thread executor is created with the resolver and shut
 * down by stop.
 */
package com.calretra.sdk.resolver.calretra;

import android.net.Uri;
import android.util.Log;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.ScannedData;
import com.calretra.sdk.resolver.BaseResolver;
import com.calretra.sdk.resolver.Payload;
import com.calretra.sdk.resolver.Resolvable;
import com.calretra.sdk.resolver.ResolvedContent;
import com.calretra.sdk.resolver.ResolverError;
import com.calretra.sdk.resolver.UrlTrigger;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreResolver extends BaseResolver {

    private final ResolveRequestFactory resolveRequestFactory;

    private final HttpClient httpClient;

    private final String endpoint;

    private final ExecutorService executorService;

    public CoreResolver(int priority, ResolveRequestFactory resolveRequestFactory, String endpoint, HttpClient httpClient) {
        super(priority);
        this.resolveRequestFactory = resolveRequestFactory;
        this.httpClient = httpClient;
        this.endpoint = endpoint;
        this.executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * A QR code counts as local only when its parsed value carries a category id. A
     * one-dimensional barcode is never resolvable. Anything else goes to the server when
     * ResolverUtils accepts the raw string.
     */
    @Override
    public Resolvable isResolvable(Payload payload) {
        CpmBase cpmBase = new CpmBase(payload.getPayloadString());

        if (cpmBase.isQRCode()) {
            final ScannedData scannedData = ScannedData.parse(cpmBase.getValue());
            return scannedData.getCategoryId() != null ? Resolvable.LOCAL : Resolvable.NO;
        }

        if (cpmBase.is1DBarCode()) {
            return Resolvable.NO;
        }

        return ResolverUtils.isResolvable(payload.getPayloadString())? Resolvable.SERVER : Resolvable.NO;
    }

    @Override
    public boolean resolve(final Payload payload, final UUID uuid) {
        final Resolvable resolvable = isResolvable(payload);
        notifyOnResolverStart(uuid,payload, resolvable);

        final String payloadString = payload.getPayloadString();

        switch (resolvable) {
            case SERVER:
                // appendEncodedPath inserts the reformatted payload as it is, without further
                // escaping, so an endpoint E gives E/payoffcpm/<reformatted payload>.
                final String url = Uri.parse(endpoint)
                        .buildUpon()
                        .appendPath("payoffcpm")
                        .appendEncodedPath(ResolverUtils.reformatForResolve(payloadString))
                        .build().toString();

                try {
                    // The request body is the factory's JSON string parsed into an object, so a
                    // malformed string ends in the JSONException handler below.
                    final JSONObject jsonObject = new JSONObject(resolveRequestFactory.generate().toJson());

                    httpClient.httpPost(url, jsonObject, new ResponseHandler() {
                        @Override
                        public void onResponse(HttpResponse response) {
                            int statusCode = response.getStatusCode();
                            final JSONObject responseJson = response.getResponseJson();
                            System.out.println("onResponse: " + statusCode + ", " + responseJson);
                            if (HttpClient.isStatusCodeOk(response)) {
                                final JSONObject resultJson = response.getResponseJson();

                                // A non-OK status, a body without Result, an empty Payoffs array
                                // or a failed JSON read all end as a service error. A Result other
                                // than Resolved, or one without Payoffs, ends as NOT_FOUND.
                                if (resultJson != null && resultJson.has("Result")) {

                                    try {
                                        if ("Resolved".equals(resultJson.getString("Result"))
                                                && resultJson.has("Payoffs")) {

                                            JSONArray payoffs = resultJson.getJSONArray("Payoffs");

                                            if (payoffs.length() > 0) {
                                                // Only the first payoff is used; its Content string
                                                // becomes the trigger content.
                                                String encodedJson = payoffs.getJSONObject(0).getString("Content");
                                                notifyOnUrlTrigger(uuid, payloadString, encodedJson, payload);
                                            } else {
                                                notifyOnServiceError(uuid, payload);
                                            }

                                        } else {
                                            notifyOnResolverError(uuid, new ResolverError.Error(payload,
                                                    new CalretraError(CalretraError.CalretraErrorType.NOT_FOUND, CalretraError.CalretraErrorMessage.UNKNOWN)));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        notifyOnServiceError(uuid, payload);
                                    }

                                } else {
                                    notifyOnServiceError(uuid, payload);
                                }

                            } else {
                                notifyOnServiceError(uuid, payload);
                            }
                        }

                        @Override
                        public void onFailure(IOException e) {
                            e.printStackTrace();
                            notifyOnResolverError(uuid, new ResolverError.Exception(payload, e));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyOnResolverError(uuid, new ResolverError.Exception(payload, e));
                }
                return true;

            case LOCAL:
                // Local resolution needs no network: the payload's base value becomes the trigger
                // content directly.
                Log.d("resolver", "locally resolvable " + payloadString);
                notifyOnUrlTrigger(uuid, payloadString, payload.getBaseValue(), payload);
                return true;

            case NO:
                return false;
        }
        // Reached only for a value the switch does not handle.
        return false;
    }

    /**
     * Wraps the SERVICE_ERROR type and message so every service-side failure is reported in the
     * same form.
     */
    private void notifyOnServiceError(UUID uuid,Payload payload) {
    	notifyOnResolverError(uuid,new ResolverError.Error(payload,
    	            new CalretraError(CalretraError.CalretraErrorType.SERVICE_ERROR, CalretraError.CalretraErrorMessage.SERVICE_ERROR)));
    }
    
    /**
     * Builds the trigger from the original payload string and the content, then passes it to
     * listeners as resolved content tied to uuid.
     */
    private void notifyOnUrlTrigger(UUID uuid,String payloadString, String encodedJson, Payload payload) {
        UrlTrigger urlTrigger = new UrlTrigger(payloadString, encodedJson);

        notifyOnResolvedContent(uuid, new ResolvedContent(urlTrigger, payload));
    }

    @Override
    public void start() {
    }

    /**
     * Shuts down the single-thread executor. start and release do nothing, so stop is the only
     * lifecycle call here that has an effect.
     */
    @Override
    public void stop() {
        executorService.shutdown();
    }

    @Override
    public void release() {

    }
}
