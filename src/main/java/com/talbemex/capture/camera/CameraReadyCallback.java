/*
 * A single no-argument callback; CameraHelper stores one and hands it out through
 * getReadyCallback.
 */
package com.talbemex.capture.camera;

public interface CameraReadyCallback {
        void onCameraReady();
    }
