/*
 * Receives the progress of resolving one scan, keyed by its UUID; ResolverConfiguration's listener
 * reports start, content or errors, and finish through ResolverResultListenersRegistry.
 */
package com.calretra.sdk.ssp.resolver;

import com.calretra.sdk.resolver.ResolverError;
import com.calretra.sdk.resolver.UrlTrigger;
import com.calretra.sdk.ssp.resolver.result.ContentResult;

import java.util.UUID;

public interface ResolveResultListener {
    void onContentResult(UUID uuid, ContentResult result);
    void onProcessingStarted(UUID uuid);
    void onProcessingUrlTriggerStarted(UUID uuid, UrlTrigger urlTrigger);
    void onProcessingFinished(UUID uuid);
    void onResolverError(UUID uuid, ResolverError error);
}
