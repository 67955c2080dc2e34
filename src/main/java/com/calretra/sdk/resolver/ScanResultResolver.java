package com.calretra.sdk.resolver;

import java.util.UUID;

/**
 * Resolve payload gathered by {@link ScanResultProcessor} and reply with result passed into {@link ResolverListener}.
 */
public interface ScanResultResolver {

    /**
     * Ordering key, with lower values consulted first. CombinedResolver rejects and
     * ScanResultProcessorImpl drops a resolver whose priority is already taken, so priorities must
     * be unique.
     */
    int priority();

    /**
     * Checks if payload could be resolved by this resolver
     *
     * @return how the payload could be resolved by this resolver
     */
    Resolvable isResolvable(Payload payload);

    /**
     * Resolve payload and reply with result to {@link ResolverListener}
     * @return true - if onResolve success, false otherwise
     */
    boolean resolve(Payload payload, UUID uuid);

 /**
     * Start resolve payload.
     */
    void start();

    /**
     * Stop resolve payload.
     */
    void stop();

    /**
     * Force release resolver to stop and release all
     */
    void release();

    /**
     * Add listener to be notified as soon as resolved content arrives.
     */
    void addResolverListener(ResolverListener resolverListener);

    /**
     * Remove listener
     */
    void removeResolverListener(ResolverListener resolverListener);
}
