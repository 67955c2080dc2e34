package com.talbemex.capture.camera;

/**
 * Receives callbacks as camera availability changes.
 *
 */
public interface CameraAvailableListener
{
    /**
     * Added to the current camera through CameraHelper's availability listener.
     */
    public void onCameraAvailable();
}
