/*
 * Wires scan resolvers into the SDK once a session exists. The Builder collects options, and build
 * only registers a session listener. When a session is created, that listener creates an
 * SspResolver if an SspActManager was given, wraps it in a CombinedResolver, optionally adds a
 * Barcode1dResolver, and registers them with the shared ScanResultProcessor. Both registered
 * resolvers report to one MyResolverListener. It turns resolved content into ContentResult
 * objects, sometimes after a further asynchronous lookup, and forwards events to
 * ResolverResultListenersRegistry. Each path through it ends with onProcessingFinished.
 */
package com.calretra.sdk.ssp.resolver;

import android.content.Context;

import com.calretra.sdk.CalretraSDK;
import com.calretra.sdk.CalretraSession;
import com.calretra.sdk.UrlVerificator;
import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.core.callbacks.TriggerCallback;
import com.calretra.sdk.core.interfaces.CalretraSessionListener;
import com.calretra.sdk.core.managers.TriggerManager;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.Category;
import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.model.shop.ScannedData;
import com.calretra.sdk.resolver.CombinedResolver;
import com.calretra.sdk.resolver.Payload;
import com.calretra.sdk.resolver.Resolvable;
import com.calretra.sdk.resolver.ResolvedContent;
import com.calretra.sdk.resolver.ResolverError;
import com.calretra.sdk.resolver.ResolverListener;
import com.calretra.sdk.resolver.ScanResultProcessor;
import com.calretra.sdk.resolver.ScanResultProcessorProvider;
import com.calretra.sdk.resolver.ScanResultResolver;
import com.calretra.sdk.resolver.UrlTrigger;
import com.calretra.sdk.resolver.barcode.Barcode1dResolver;
import com.calretra.sdk.ssp.interfaces.SspFromEngagementInterface;
import com.calretra.sdk.ssp.managers.SspActManager;
import com.calretra.sdk.ssp.model.SspAct;
import com.calretra.sdk.ssp.model.SspCategory;
import com.calretra.sdk.ssp.model.SspObject;
import com.calretra.sdk.ssp.model.SspProduct;
import com.calretra.sdk.ssp.resolver.result.CategoryResult;
import com.calretra.sdk.ssp.resolver.result.ProductResult;
import com.calretra.sdk.ssp.resolver.result.SspActResult;
import com.calretra.sdk.ssp.resolver.result.SspCategoryResult;
import com.calretra.sdk.ssp.resolver.result.SspProductResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ResolverConfiguration {

    public static class Builder {

        private final CalretraSDK calretraSDK;
        /**
         * Off unless enableBarcode1dResolver(true) is called, because the constructor sets it to
         * false.
         */
        private boolean enableBarcodeResolver;
        /**
         * Used only when no UrlVerificator is set; otherwise build gives SspResolver the
         * verificator instead.
         */
        private String sspUrlHost;
        private UrlVerificator urlVerificator;
        /**
         * Null unless enableSspResolver is called; while null no SspResolver is created, so the
         * CombinedResolver is built with an empty array.
         */
        private SspActManager sspActManager;
        /**
         * Passed with every SSP lookup; stays 0 if enableSspResolver was never called.
         */
        private int sspImageWidth;

        public Builder(CalretraSDK calretraSDK) {
            enableBarcodeResolver = false;
            this.calretraSDK = calretraSDK;
        }

        public Builder enableBarcode1dResolver(boolean isEnabled) {
            enableBarcodeResolver = isEnabled;
            return this;
        }

        /**
         * Turns on SSP resolution: the manager performs the engagement-id and CPM lookups, and the
         * width goes with each request.
         */
        public Builder enableSspResolver(SspActManager sspActManager, int sspImageWidth) {
            this.sspActManager = sspActManager;
            this.sspImageWidth = sspImageWidth;
            return this;
        }

        /**
         * Host name inserted into SspResolver's QR URL pattern; ignored when a verificator is also
         * set, since build prefers the verificator.
         */
        public Builder setSspUrlHost(String sspUrlHost) {
            this.sspUrlHost = sspUrlHost;
            return this;
        }

        /**
         * When set, build creates an SspResolver that accepts any QR URL the verificator approves,
         * and sspUrlHost is not used.
         */
        public Builder setUrlVerificator(UrlVerificator urlVerificator) {
            this.urlVerificator = urlVerificator;
            return this;
        }

        /**
         * Nothing is registered immediately. The session listener reads the builder fields when a
         * session is created, so later setter calls still take effect. Each onSessionCreated call
         * adds another set of resolvers to the processor.
         */
        public void build(final Context context) {
            calretraSDK.addCalretraSessionListener(new CalretraSessionListener() {
                @Override
                public void onSessionCreated(CalretraSession calretraSession, String partnerId, String entityId, String userId) {
                    // The processor comes from ScanResultProcessorProvider. One listener instance
                    // per session is shared by the barcode and combined resolvers.
                    ScanResultProcessor scanResultProcessor = ScanResultProcessorProvider.getScanResultProcessor();
                    HttpClient apiHttpClient = calretraSDK.getHttpClient();
                    TriggerManager triggerManager = calretraSession.getTriggerManager();
                    MyResolverListener resolverListener = new MyResolverListener(triggerManager, sspActManager, sspImageWidth);

                    calretraSession.sessionHolder.getEnv();

                    List<ScanResultResolver> scanResultResolverList = new ArrayList<>();

                    // The verificator takes precedence over the host string. With neither set,
                    // sspUrlHost is null and SspResolver accepts only plain-UUID QR codes and
                    // other CPM payloads.
                    if(sspActManager != null) {
                        if (urlVerificator != null) {
                            // 20 is the priority handed to BaseResolver.
                            scanResultResolverList.add(new SspResolver(20, sspImageWidth, sspActManager, urlVerificator));
                        } else {
                            scanResultResolverList.add(new SspResolver(20, sspImageWidth, sspActManager, sspUrlHost));
                        }
                    }


                    // The barcode resolver is registered directly with the processor, next to the
                    // combined resolver. It gets priority 30, the session's partner and entity
                    // ids, and its own reference to the shared listener.
                    if (enableBarcodeResolver) {
                        Barcode1dResolver barcodeResolver = new Barcode1dResolver(apiHttpClient, partnerId, entityId, 30);
                        barcodeResolver.addResolverListener(resolverListener);
                        scanResultProcessor.addResolver(barcodeResolver);
                    }


                    // Priority 10; the combined resolver is added even when the list is empty. The
                    // listener is attached to it, not to the SspResolver inside it.
                    CombinedResolver combinedResolver = new CombinedResolver(10,
                            scanResultResolverList.toArray(new ScanResultResolver[0]));
                    combinedResolver.addResolverListener(resolverListener);
                    scanResultProcessor.addResolver(combinedResolver);
                }
            });
        }

        /**
         * Translates ResolverListener events for one session into registry calls. Because the
         * registry is the process-wide singleton, results go to whichever ResolveResultListener is
         * on top of its stack.
         */
        private static class MyResolverListener implements ResolverListener {

            private final ResolverResultListenersRegistry registry = ResolverResultListenersRegistry.getInstance();

            private final TriggerManager triggerManager;
            private final SspActManager sspActManager;
            private int sspImageWidth;

            public MyResolverListener(TriggerManager triggerManager, SspActManager sspActManager, int sspImageWidth) {
                this.triggerManager = triggerManager;
                this.sspActManager = sspActManager;
                this.sspImageWidth = sspImageWidth;
            }

            @Override
            public void onResolveStart(final UUID uuid, final ScanResultResolver resolver,
                                       final Payload payload, Resolvable resolvable) {
                // Only the uuid is forwarded; the resolver, payload and resolvable are not passed
                // on.
                registry.onProcessingStarted(uuid);
            }

            @Override
            public void onResolvedContent(final UUID uuid, ScanResultResolver resolver, ResolvedContent resolvedContent) {
                // Captured for every ContentResult and ResolverError built below, including those
                // created later in asynchronous callbacks.
                final Payload payload = resolvedContent.getPayload();

                // The type string picks the decoding. URL triggers go through TriggerManager, SSP
                // triggers already carry their object, and any other type just ends processing
                // without a result.
                switch (resolvedContent.getType()) {
                    case "URL_TRIGGER": {
                        final UrlTrigger urlTrigger = UrlTrigger.fromJson(resolvedContent.getRawJson());
                        // Every method of this callback reports one content result or error and
                        // then calls onProcessingFinished.
                        final TriggerCallback callback = new TriggerCallback() {
                            @Override
                            public void onProductResult(Product product, String entityId) {
                                registry.onContentResult(uuid, new ProductResult(payload, product, entityId));
                                registry.onProcessingFinished(uuid);
                            }

                            @Override
                            public void onCategoryResult(Category category, String entityId) {
                                registry.onContentResult(uuid, new CategoryResult(payload, category, entityId));
                                registry.onProcessingFinished(uuid);
                            }

                            @Override
                            public void onOtherResult(ScannedData scannedData) {
                                // An engagement id makes a second, asynchronous lookup through the
                                // SSP manager. A missing id is reported as NOT_CALRETRA_ASSET.
                                if (scannedData.getEngagementId() != null) {
                                    // The width from enableSspResolver is sent with the lookup.
                                    // The returned SspObject is mapped to a result class by its
                                    // runtime type, the same way as in the SSP_TRIGGER case below.
                                    sspActManager.getResolveResponseFromEngagementId(sspImageWidth, scannedData.getEngagementId(), new SspFromEngagementInterface() {
                                        @Override
                                        public void onResponseFromEngagementSuccess(SspObject sspObject) {
                                            if (sspObject instanceof SspAct) {
                                                registry.onContentResult(uuid, new SspActResult(payload, (SspAct) sspObject));
                                            } else if (sspObject instanceof SspCategory) {
                                                registry.onContentResult(uuid, new SspCategoryResult(payload, (SspCategory) sspObject));
                                            } else if (sspObject instanceof SspProduct) {
                                                registry.onContentResult(uuid, new SspProductResult(payload, (SspProduct) sspObject));
                                            }
                                            // An SspObject of any other subtype yields no content
                                            // result but still finishes processing.
                                            registry.onProcessingFinished(uuid);
                                        }

                                        @Override
                                        public void onError(CalretraError rezError) {
                                            registry.onResolverError(uuid, new ResolverError.Error(payload, rezError));
                                            registry.onProcessingFinished(uuid);
                                        }
                                    });
                                } else {
                                    registry.onResolverError(uuid, new ResolverError.Error(payload, new CalretraError(
                                            CalretraError.CalretraErrorType.NOT_CALRETRA_ASSET,
                                            CalretraError.CalretraErrorMessage.NOT_CALRETRA_ASSET
                                    )));
                                    registry.onProcessingFinished(uuid);
                                }
                            }

                            @Override
                            public void onBadTrigger() {
                                // A trigger that TriggerManager rejects gets the same
                                // NOT_CALRETRA_ASSET error as scanned data without an engagement
                                // id.
                                registry.onResolverError(uuid, new ResolverError.Error(payload, new CalretraError(
                                        CalretraError.CalretraErrorType.NOT_CALRETRA_ASSET,
                                        CalretraError.CalretraErrorMessage.NOT_CALRETRA_ASSET
                                )));
                                registry.onProcessingFinished(uuid);
                            }

                            @Override
                            public void onScanError(CalretraError rezError, ScannedData scannedData) {
                                registry.onResolverError(uuid, new ResolverError.Error(payload, rezError));
                                registry.onProcessingFinished(uuid);
                            }
                        };
                        // Announced before resolveTrigger runs, so the listener learns the trigger
                        // URL before any callback result, even if TriggerManager calls back
                        // synchronously.
                        registry.onProcessingUrlTriggerStarted(uuid, urlTrigger);
                        triggerManager.resolveTrigger(urlTrigger.getUrl(), callback);
                        break;
                    }
                    case SspTrigger.TYPE_SSP_TRIGGER: {
                        // Decodes the object stored under the sspObjectWrapper key. A missing key
                        // or a bad entity makes fromJson throw a RuntimeException, which
                        // propagates out of this method.
                        SspTrigger sspTrigger = SspTrigger.fromJson(resolvedContent.getRawJson());
                        SspObject sspObject = sspTrigger.getSspObject();

                        // No further lookup is needed here, so the result and finish are reported
                        // synchronously; an object of another subtype produces only the finish
                        // event.
                        if (sspObject instanceof SspAct) {
                            registry.onContentResult(uuid, new SspActResult(payload, (SspAct) sspObject));
                        } else if (sspObject instanceof SspCategory) {
                            registry.onContentResult(uuid, new SspCategoryResult(payload, (SspCategory) sspObject));
                        } else if (sspObject instanceof SspProduct) {
                            registry.onContentResult(uuid, new SspProductResult(payload, (SspProduct) sspObject));
                        }
                        registry.onProcessingFinished(uuid);
                        break;
                    }
                    default: {
                        // Unknown content types still close the scan, so a listener waiting for a
                        // finish event receives one.
                        registry.onProcessingFinished(uuid);
                        break;
                    }
                }

            }

            @Override
            public void onResolverError(UUID uuid, ScanResultResolver resolver, ResolverError resolverError) {
                // Errors from either resolver are forwarded unchanged and also end processing for
                // that uuid.
                registry.onResolverError(uuid, resolverError);
                registry.onProcessingFinished(uuid);
            }

        }

    }

}
