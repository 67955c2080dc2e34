package com.calretra.sdk.resolver;

import java.util.SortedSet;

/**
 * Routes each new payload to the registered resolvers. Payloads that no resolver claims are
 * reported to the unresolved listeners.
 */
public interface ScanResultProcessor {
    /**
     * Adds resolver to the resolvers set.
     */
    void addResolver(ScanResultResolver resultResolver);

    /**
     * Removes resolver from the resolvers set.
     */
    void removeResolver(ScanResultResolver resultResolver);

    /**
     * Adds unresolved listener to the list of unresolved listeners
     */
    void addUnresolvedListener(UnresolvedListener unresolvedListener);

    /**
     * Removes unresolved listener from the list of unresolved listeners
     */
    void removeUnresolvedListener(UnresolvedListener unresolvedListener);

    /**
     * @return {@link SortedSet} of {@link ScanResultResolver}
     */
    SortedSet<ScanResultResolver> getResolvers();

    /**
     * Passes a new payload to the registered resolvers.
     */
    void onNewPayload(Payload payload);
}
