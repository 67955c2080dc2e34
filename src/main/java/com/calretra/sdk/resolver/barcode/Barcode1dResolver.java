/*
 * Resolves 1D barcode payloads by asking a backend for a URL and reporting the outcome through the
 * base resolver's notifications. resolve applies the same test as isResolvable, sends the start
 * notification, then issues an asynchronous GET. Its handler turns a good JSON reply into
 * UrlTrigger content, or wraps a bad status or an IO failure into a ResolverError. The lifecycle
 * methods do nothing, so no setup is needed before resolve.
 */
package com.calretra.sdk.resolver.barcode;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.managers.BarcodeUrlHelper;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.resolver.BaseResolver;
import com.calretra.sdk.resolver.Payload;
import com.calretra.sdk.resolver.Resolvable;
import com.calretra.sdk.resolver.ResolvedContent;
import com.calretra.sdk.resolver.ResolverError;
import com.calretra.sdk.resolver.UrlTrigger;

import java.io.IOException;
import java.util.UUID;

public class Barcode1dResolver extends BaseResolver {
    private static final String TAG = "BR";
    /**
     * JSON key that holds the resolved URL in the backend reply.
     */
    private static final String CALRETRA_BARCODE_RESPONSE_FIELD = "url";
    /**
     * Prefix added to barcode values sent to the backend
     */
    private static final String CALRETRA_BARCODE_PREFIX = "1d_";
    private final HttpClient httpClient;
    private final BarcodeUrlHelper urlHelper;


    public Barcode1dResolver(HttpClient httpClient, String partnerId, String entityId, int priority) {
        super(priority);
        this.urlHelper = new BarcodeUrlHelper(partnerId, entityId);
        this.httpClient = httpClient;
    }

    @Override
    public void start() {
        // there's no action
    }

    @Override
    public void stop() {
        // there's no action
    }

    @Override
    public void release() {
        // there's no action
    }

    @Override
    public Resolvable isResolvable(Payload payload) {
        // The server is needed for any payload whose grid contains "Barcode" and whose protocol
        // lacks "QRCODE"; every other payload gets NO.
        return is1DBarCode(payload) ? Resolvable.SERVER : Resolvable.NO;
    }

    @Override
    public boolean resolve(Payload payload, UUID requestId) {
        // An unhandled payload returns false with no notification; true means the start
        // notification has gone out and the outcome is reported from the response handler.
        Resolvable resolvable = isResolvable(payload);
        if (resolvable.isResolvable()) {
            RezLog.d(TAG, "resolve 1d barcode: " + payload.getBaseValue());
            notifyOnResolverStart(requestId, payload, resolvable);
            resolve1dBarcode(requestId, payload);
            return true;
        } else {
            return false;
        }

    }

    /**
     * requests backend to resolve payload query as BARCODE1D
     */
    private void resolve1dBarcode(final UUID requestId, final Payload payload) {
        // The raw value gets "1d_" in front before it goes into the URL, e.g. "012345" is sent as
        // "1d_012345".
        String barcodeValue = addBarcodePrefix(payload.getBaseValue());
        String barcodeV1Url = urlHelper.getBarcodeV1Url(barcodeValue);
        httpClient.httpGet(barcodeV1Url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                // Success needs both an OK status and the url key; an OK reply without the key is
                // reported as a ResolverError.Error built from the response, like a bad status.
                if (HttpClient.isStatusCodeOk(response) && response.getResponseJson().has(CALRETRA_BARCODE_RESPONSE_FIELD)) {
                    onBarcodeResolveSuccess(requestId, response.getResponseJson().optString(CALRETRA_BARCODE_RESPONSE_FIELD),
                            payload);
                } else {
                    ResolverError.Error calretraError = new ResolverError.Error(payload, ErrorUtils.make(response));
                    onError(requestId, calretraError);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures are wrapped as ResolverError.Exception, so listeners can tell
                // them apart from server replies.
                ResolverError.Exception exception = new ResolverError.Exception(payload, e);
                onError(requestId, exception);

            }
        });
    }

    private void onBarcodeResolveSuccess(UUID requestId, String url, Payload payload) {
        // The trigger pairs the full payload string with the backend URL; result and error both go
        // out under the requestId given to resolve.
        UrlTrigger calretraAction = new UrlTrigger(payload.getPayloadString(), url);
        ResolvedContent calretraContent = new ResolvedContent(calretraAction, payload);
        notifyOnResolvedContent(requestId, calretraContent);
    }

    private void onError(UUID requestId, ResolverError calretraError) {
        notifyOnResolverError(requestId, calretraError);
    }

    private static String addBarcodePrefix(String barcode) {
        return CALRETRA_BARCODE_PREFIX + barcode;
    }

    private static boolean is1DBarCode(Payload payload) {
        return payload.getGrid().contains("Barcode") && !payload.getProtocol().contains("QRCODE");
    }
}
