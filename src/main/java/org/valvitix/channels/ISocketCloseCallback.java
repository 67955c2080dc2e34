package org.valvitix.channels;

/**
 * Handle the closing of a socket
 */
public interface ISocketCloseCallback {

    /**
     * Called once the socket is closed, by either side.
     */
    void onClose();
}
