/*
 * Callback that ScanResultProcessorImpl invokes with a payload when no registered resolver reports
 * it resolvable.
 */
package com.calretra.sdk.resolver;

public interface UnresolvedListener {

    void onUnresolvedPayload(Payload payload);
}
