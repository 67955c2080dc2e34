/*
 * Decides which scanned payloads are SSP content and looks them up through SspActManager.
 * isResolvable sorts a payload into one of three answers. SERVER_EXCLUSIVE is a QR URL accepted by
 * the verificator or host pattern. SERVER is a QR plain UUID, or a non-QR, non-1D payload that
 * ResolverUtils accepts. Everything else is NO. resolve repeats that check and starts an
 * asynchronous engagement-id or CPM lookup. It reports the returned SspObject wrapped in an
 * SspTrigger, or an error, through the BaseResolver notify methods.
 */
package com.calretra.sdk.ssp.resolver;

import android.net.Uri;

import com.calretra.sdk.UrlVerificator;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.resolver.BaseResolver;
import com.calretra.sdk.resolver.Payload;
import com.calretra.sdk.resolver.Resolvable;
import com.calretra.sdk.resolver.ResolvedContent;
import com.calretra.sdk.resolver.ResolverError;
import com.calretra.sdk.resolver.calretra.CpmBase;
import com.calretra.sdk.resolver.calretra.ResolverUtils;
import com.calretra.sdk.ssp.interfaces.SspFromCpmInterface;
import com.calretra.sdk.ssp.interfaces.SspFromEngagementInterface;
import com.calretra.sdk.ssp.managers.SspActManager;
import com.calretra.sdk.ssp.model.SspObject;

import java.util.UUID;

public class SspResolver extends BaseResolver {

    private static final String TAG = SspResolver.class.getSimpleName();

    /**
     * Each constructor sets exactly one of urlVerificator and sspUrlHost and leaves the other
     * null.
     */
    final UrlVerificator urlVerificator;
    private final String sspUrlHost;
    private final SspActManager sspActManager;
    private final int imageWidth;

    public SspResolver(int priority, int width, SspActManager sspActManager, String sspUrlHost) {
        super(priority);
        this.imageWidth = width;
        this.sspActManager = sspActManager;
        this.sspUrlHost = sspUrlHost;
        this.urlVerificator = null;
    }

    public SspResolver(int priority, int width, SspActManager sspActManager, UrlVerificator hostUrlVerificator) {
        super(priority);
        this.imageWidth = width;
        this.sspActManager = sspActManager;
        this.sspUrlHost = null;
        this.urlVerificator = hostUrlVerificator;
    }

    /**
     * Full-string pattern for matches(): http or https, the given host, path resolve or instant,
     * and a query beginning with engagementid=, with anything after it. The host is inserted as
     * raw regex text.
     */
    private String sspQrCodeRegex(String sspUrlHost){
        return "^(https?://" + sspUrlHost + "/(resolve|instant)\\?engagementid=.*)";
    }

    @Override
    public Resolvable isResolvable(final Payload payload) {

        // CpmBase classifies the payload string as QR code, 1D barcode or neither; the URL and
        // UUID checks below use the payload's base value instead.
        CpmBase cpmBase = new CpmBase(payload.getPayloadString());
        if (cpmBase.isQRCode()) {

            //do a URL verification, if enabled and only accept strings originating from that url(s)
            if (urlVerificator != null && urlVerificator.isValid(payload.getBaseValue())) {
                return Resolvable.SERVER_EXCLUSIVE;
            } else if(sspUrlHost != null && payload.getBaseValue().matches(sspQrCodeRegex(sspUrlHost))) {
                return Resolvable.SERVER_EXCLUSIVE;
            }

            try {
                //otherwise accept a plain UUID instead of a url
                UUID.fromString(payload.getBaseValue());
            } catch (IllegalArgumentException e) {
                return Resolvable.NO;
            }

            // For example, a QR code whose base value is a bare UUID of five hyphen-separated hex
            // groups gets SERVER and is later sent as an engagement id.
            return Resolvable.SERVER;

        } else if (cpmBase.is1DBarCode()) {
            // 1D barcodes are never treated as SSP content here, whatever ResolverUtils would say
            // about them.
            return Resolvable.NO;
        } else if (ResolverUtils.isResolvable(payload.getPayloadString())) {
            // Non-QR payloads that the shared check accepts are later resolved by their full CPM
            // string.
            return Resolvable.SERVER;
        }

        return Resolvable.NO;
    }

    @Override
    public boolean resolve(final Payload payload, final UUID uuid) {
        // Classification is recomputed from the payload, so resolve always agrees with
        // isResolvable for the same input.
        final Resolvable resolvable = isResolvable(payload);
        RezLog.d(TAG, "resolve: " + payload + ", uuid: " + uuid);
        // A true return means a lookup was dispatched; the outcome arrives later through
        // notifyOnResolved or notifyOnResolverError.
        if (resolvable.isResolvable()) {
            notifyOnResolverStart(uuid, payload, resolvable);

            if (resolvable == Resolvable.SERVER_EXCLUSIVE) {
                // The engagement id comes from the URL's engagementid query parameter; a URL
                // without it yields false and no lookup.
                String query = Uri.parse(payload.getBaseValue()).getQueryParameter("engagementid");
                if (query != null) {
                    sspActManager.getResolveResponseFromEngagementId(imageWidth, query, new SspFromEngagementInterface() {
                        @Override
                        public void onResponseFromEngagementSuccess(SspObject sspObject) {
                            notifyOnResolved(uuid, payload, sspObject);
                        }

                        @Override
                        public void onError(CalretraError rezError) {
                            notifyOnResolverError(uuid, new ResolverError.Error(payload, rezError));
                        }
                    });
                    return true;
                } else {
                    return false;
                }
            } else {
                // Parsed again because SERVER covers both plain UUIDs and non-QR CPM payloads; a
                // failed parse selects the CPM branch.
                UUID uuidFromString = null;
                try {
                    uuidFromString = UUID.fromString(payload.getBaseValue());
                } catch (IllegalArgumentException e) {
                }

                if (uuidFromString != null) {
                    try {
                       // The UUID is re-serialized with toString, so the id sent is in lower-case
                       // canonical form.
                       sspActManager.getResolveResponseFromEngagementId(imageWidth, uuidFromString.toString(), new SspFromEngagementInterface() {
                            @Override
                            public void onResponseFromEngagementSuccess(SspObject sspObject) {
                                notifyOnResolved(uuid, payload, sspObject);
                            }

                            @Override
                            public void onError(CalretraError rezError) {
                                notifyOnResolverError(uuid, new ResolverError.Error(payload, rezError));
                            }
                        });
                       return true;
                    } catch (IllegalArgumentException illegalArgumentException) {
                        return false;
                    }
                } else {
                    // The whole payload string, not just its base value, is sent for CPM
                    // resolution.
                    sspActManager.getResolveResponseFromCpm(imageWidth, payload.getPayloadString(), new SspFromCpmInterface() {
                        @Override
                        public void onResponseFromCpmSuccess(SspObject sspObject) {
                            notifyOnResolved(uuid, payload, sspObject);
                        }

                        @Override
                        public void onError(CalretraError rezError) {
                            notifyOnResolverError(uuid, new ResolverError.Error(payload, rezError));
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }

    private void notifyOnResolved(final UUID uuid, final Payload payload, final SspObject sspObject) {
        // Wrapping in SspTrigger gives the content the SSP_TRIGGER type that
        // ResolverConfiguration's listener switches on.
        SspTrigger sspTrigger = new SspTrigger(sspObject);
        notifyOnResolvedContent(uuid, new ResolvedContent(sspTrigger, payload));
    }

    /**
     * The resolver holds no scanning resources, so the lifecycle hooks do nothing.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }
}
