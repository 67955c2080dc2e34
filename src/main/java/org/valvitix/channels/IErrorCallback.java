package org.valvitix.channels;

/**
 * Handle a receive of an error reason
 */
public interface IErrorCallback {

    /**
     * Called with the reason string describing an error that was received.
     */
    void onError(final String reason);
}
