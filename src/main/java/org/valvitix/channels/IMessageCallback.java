package org.valvitix.channels;

/**
 * Handle a receive of an Envelope
 */
public interface IMessageCallback {

    /**
     * Called with a received Envelope, whose payload may be null.
     */
    void onMessage(final Envelope envelope);
}
