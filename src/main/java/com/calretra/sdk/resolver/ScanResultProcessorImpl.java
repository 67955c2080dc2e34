/*
 * Keeps resolvers in a set ordered by priority, alongside a list of unresolved listeners.
 * onNewPayload offers each payload to the resolvers from lowest to highest priority value. It
 * calls resolve, with a fresh UUID, on each resolver that can handle the payload, and stops after
 * an exclusive answer. If no resolver could handle it, the unresolved listeners are told.
 */
package com.calretra.sdk.resolver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

public class ScanResultProcessorImpl implements ScanResultProcessor
{
    /**
     * The comparator treats equal priorities as the same element. So adding a resolver whose
     * priority is already present leaves the set unchanged, and removeResolver removes whichever
     * resolver holds that priority.
     */
    private final SortedSet<ScanResultResolver> scanResultResolvers = new TreeSet<ScanResultResolver>(new Comparator<ScanResultResolver>() {
        @Override
        public int compare(ScanResultResolver resolver1, ScanResultResolver resolver2) {
            int priority1 = resolver1.priority();
            int priority2 = resolver2.priority();
            return priority1 < priority2 ? -1 : (priority1 == priority2 ? 0 : 1);
        }
    });
    private final List<UnresolvedListener> unresolvedListeners = new ArrayList<UnresolvedListener>();

    @Override
    public void addResolver(ScanResultResolver resultResolver) {
        scanResultResolvers.add(resultResolver);
    }

    @Override
    public void removeResolver(ScanResultResolver resultResolver) {
        scanResultResolvers.remove(resultResolver);
    }

    @Override
    public void addUnresolvedListener(UnresolvedListener unresolvedListener) {
        unresolvedListeners.add(unresolvedListener);
    }

    @Override
    public void removeUnresolvedListener(UnresolvedListener unresolvedListener) {
        unresolvedListeners.remove(unresolvedListener);
    }

    @Override
    public SortedSet<ScanResultResolver> getResolvers() {
        // Returns the live set, not a copy, so caller changes alter what onNewPayload iterates.
        return scanResultResolvers;
    }

    @Override
    public void onNewPayload(Payload payload) {
        boolean resolved = false;
        for (ScanResultResolver resolver : scanResultResolvers) {
            Resolvable resolvable = resolver.isResolvable(payload);
            if (!resolvable.isResolvable()) {
                continue;
            }
            resolved = true;
            // The result of resolve is ignored; resolved depends only on isResolvable. E.g. with
            // priorities 1 (NO), 2 (LOCAL_EXCLUSIVE), 3 (SERVER), only resolver 2's resolve is
            // called and no unresolved listener runs.
            resolver.resolve(payload, UUID.randomUUID());
            if (resolvable.isExclusive()) {
                break;
            }
        }

        if (!resolved) {
            for (UnresolvedListener unresolvedListener : unresolvedListeners) {
                unresolvedListener.onUnresolvedPayload(payload);
            }
        }
    }
}
