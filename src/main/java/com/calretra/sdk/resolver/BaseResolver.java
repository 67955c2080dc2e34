/*
 * Gives ScanResultResolver implementations a fixed priority and a shared listener list. Subclasses
 * report progress through the three protected notify methods. Each of these passes the event to
 * every registered listener, with this resolver as the source.
 */
package com.calretra.sdk.resolver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Base resolver stores the resolver priority and notifies the registered {@link ResolverListener}s.
 */
public abstract class BaseResolver implements ScanResultResolver {

    /**
     * A plain ArrayList that allows duplicates: a listener added twice is notified twice, and one
     * remove call drops only one of its entries.
     */
    private final List<ResolverListener> resolverListeners = new ArrayList<ResolverListener>();
    private final int priority;

    public BaseResolver(int priority) {
        this.priority = priority;
    }

    @Override
    public void addResolverListener(ResolverListener resolverListener) {
        resolverListeners.add(resolverListener);
    }

    @Override
    public void removeResolverListener(ResolverListener resolverListener) {
        resolverListeners.remove(resolverListener);
    }

    @Override
    public int priority() {
        return priority;
    }

    @Override
    public String toString() {
        // Class name followed by the priority, e.g. a CombinedResolver with priority 5 prints
        // "CombinedResolver5".
        return getClass().getSimpleName() + priority;
    }

    /**
     * Listeners are called in registration order on the caller's thread, so a slow listener delays
     * the ones after it.
     */
    protected void notifyOnResolverStart(UUID uuid, Payload payload, Resolvable resolvable) {

        for (ResolverListener resolverListener : resolverListeners) {
            resolverListener.onResolveStart(uuid, this, payload, resolvable);
        }
    }

    protected void notifyOnResolverError(UUID uuid, ResolverError resolverError) {
        for (ResolverListener resolverListener : resolverListeners) {
            resolverListener.onResolverError(uuid, this, resolverError);
        }
    }

    protected void notifyOnResolvedContent(UUID uuid, ResolvedContent resolvedContent) {
        for (ResolverListener resolverListener : resolverListeners) {
            resolverListener.onResolvedContent(uuid, this, resolvedContent);
        }
    }
}
