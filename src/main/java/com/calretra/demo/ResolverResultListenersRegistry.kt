/*
 * Routes resolver events to the most recently added ResolverResultListener, which is kept on a
 * stack so that a newer listener takes over callbacks. Each forwarding method peeks at the top
 * listener and quietly drops the event when the stack is empty.
 */
package com.calretra.demo

import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.ScannedData
import com.calretra.sdk.resolver.ResolvedContent
import com.calretra.sdk.resolver.ResolverError
import com.calretra.sdk.resolver.ScanResultResolver
import java.util.EmptyStackException
import java.util.Stack
import java.util.UUID

object ResolverResultListenersRegistry {
    /**
     * Only the top entry receives events, and listeners below it get nothing until those above are
     * removed.
     */
    private val stack: Stack<ResolverResultListener> = Stack()

    var lastContentResult: ContentResult? = null

    fun add(resolverResultListener: ResolverResultListener) {
        stack.push(resolverResultListener)
    }

    fun remove(resolverResultListener: ResolverResultListener) {
        // Removes the first match from the bottom, so a listener added twice keeps its upper copy
        // on top.
        stack.remove(resolverResultListener)
    }

    fun onProcessingFinished() = try {
        stack.peek().processingFinished()
    } catch (e: EmptyStackException) {
        /* No listeners to notify, all good*/
    }

    fun onResolveStart() = try {
        stack.peek().processingStarted()
    } catch (e: EmptyStackException) {
        /* No listeners to notify, all good*/
    }

    fun onContentResult(contentResult: ContentResult) {
        try {
            stack.peek().onContentResult(contentResult)
        } catch (e: EmptyStackException) {
            /* No listeners to notify, all good*/
        }
        // Stored even when no listener was notified, and only after the call, so the listener
        // still reads the previous value while handling this one.
        lastContentResult = contentResult
    }

    fun onBadTrigger() = try {
        stack.peek().onBadTrigger()
    } catch (e: EmptyStackException) { /* No listeners to notify, all good*/
    }

    /**
     * Takes a non-null resolvedContent, although the listener's signature also accepts null.
     */
    fun onScanError(
        calretraError: CalretraError,
        uuid: UUID,
        scanResultResolver: ScanResultResolver,
        resolvedContent: ResolvedContent,
        scannedData: ScannedData?
    ) = try {
        stack.peek().onScanError(calretraError, uuid, scanResultResolver, resolvedContent, scannedData)
    } catch (e: EmptyStackException) {
        /* No listeners to notify, all good*/
    }

    fun onResolverError(resolverError: ResolverError) = try {
        stack.peek().onResolverError(resolverError)
    } catch (e: EmptyStackException) { /* No listeners to notify, all good*/
    }
}
