package com.calretra.sdk.ssp.interfaces;

/**
 * Receives update progress; the error is an untyped Object, so check its type before use.
 */
public interface UpdateStatusListener {

    /**
     * callback for information about status update
     *
     * @param updateStatus - current status of the update
     * @param error - error information, may be null
     */
    void onStatusUpdate(UpdateStatus updateStatus, Object error);
}
