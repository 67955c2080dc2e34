package com.calretra.sdk.resolver;

import java.util.UUID;

/**
 * The uuid identifies the resolve call being reported. CombinedResolver gives children subtask
 * UUIDs and relays events under the caller's UUID.
 */
public interface ResolverListener {

    /**
     * Notification that resolving of a payload has started.
     */
    void onResolveStart(UUID uuid, ScanResultResolver resolver, Payload payload, Resolvable resolvable);

    /**
     * Notification of resolved content.
     */
    void onResolvedContent(UUID uuid, ScanResultResolver resolver, ResolvedContent resolvedContent);

    /**
     * Notification about the failure.
     */
    void onResolverError(UUID uuid, ScanResultResolver resolver, ResolverError resolverError);

}
