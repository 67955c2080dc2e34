/*
 * Process-wide dispatcher that forwards resolver events to a single ResolveResultListener: the one
 * most recently added and not yet removed. Listeners form a stack, so removing the top one hands
 * events back to the previous listener. With none registered, events are silently dropped. It also
 * remembers the last content result it was given.
 */
package com.calretra.sdk.ssp.resolver;

import com.calretra.sdk.resolver.ResolverError;
import com.calretra.sdk.resolver.UrlTrigger;
import com.calretra.sdk.ssp.resolver.result.ContentResult;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.UUID;

public final class ResolverResultListenersRegistry {

    /**
     * Only the top element receives events; lower listeners stay idle until those above them are
     * removed.
     */
    private final Stack<ResolveResultListener> stack;
    private ContentResult lastContentResult;

    private ResolverResultListenersRegistry() {
        this.stack = new Stack<>();
    }

    public ContentResult getLastContentResult() {
        return lastContentResult;
    }

    public void add(ResolveResultListener listener) {
        stack.push(listener);
    }

    public void remove(ResolveResultListener listener) {
        // Removes the first equal entry wherever it sits, not only the top; a listener that is not
        // present is ignored.
        stack.remove(listener);
    }

    public void onContentResult(UUID uuid, ContentResult result) {
        try {
            stack.peek().onContentResult(uuid, result);
        } catch (EmptyStackException ignored) { }
        // Stored even when no listener is registered, so getLastContentResult can return a result
        // that arrived before any listener was added.
        lastContentResult = result;
    }

    public void onProcessingStarted(UUID uuid) {
        try {
            stack.peek().onProcessingStarted(uuid);
        } catch (EmptyStackException ignored) { }
    }

    public void onProcessingUrlTriggerStarted(UUID uuid, UrlTrigger urlTrigger) {
        try {
            stack.peek().onProcessingUrlTriggerStarted(uuid, urlTrigger);
        } catch (EmptyStackException ignored) { }
    }

    public void onProcessingFinished(UUID uuid) {
        try {
            stack.peek().onProcessingFinished(uuid);
        } catch (EmptyStackException ignored) { }
    }

    public void onResolverError(UUID uuid, ResolverError error) {
        try {
            stack.peek().onResolverError(uuid, error);
        } catch (EmptyStackException ignored) { }
    }

    public static ResolverResultListenersRegistry getInstance() {
        return BillPughSingleton.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is created when getInstance first touches this class, so JVM class
     * initialization gives lazy, one-time construction.
     */
    private static class BillPughSingleton {
        private static ResolverResultListenersRegistry INSTANCE = new ResolverResultListenersRegistry();
    }

}
