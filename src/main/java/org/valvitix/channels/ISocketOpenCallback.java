package org.valvitix.channels;

/**
 * Handle the opening of a socket
 */
public interface ISocketOpenCallback {

    /**
     * Called once the socket is connected.
     */
    void onOpen();
}
