/*
 * Declares the camera-scanning operations: listener registration, attaching a reader and a
 * CalretraScanView, creating and destroying the image reader, starting and stopping the camera,
 * torch control and the choice of symbologies. Listeners receive the VideoScanManagerListener
 * events.
 */
package com.calretra.sdk.scan.video;

import com.calretra.sdk.views.CalretraScanView;

import java.util.EnumSet;

/**
 * Camera scanning: opens the camera, builds the frame reader and reports to its listeners.
 */
public interface VideoScanManager {

    void addVideoScanManagerListener(VideoScanManagerListener videoScanManagerListener);

    void removeVideoScanManagerListener(VideoScanManagerListener videoScanManagerListener);

    void attachReader();

    void detachReader();

    void attachScanView(CalretraScanView scanView);

    void detachScanView(CalretraScanView scanView);

    void clearCache();

    void createImageReader();

    void destroyImageReader();

    boolean isCamera2Available();

    boolean isTorchOn();

    boolean isTorchSupported();

    /**
     * Passing ImageScanSymbology.ALL selects every symbology.
     */
    void setImageScanSymbology(EnumSet<ImageScanSymbology> value);

    void setInvertedBarcodeInterval(int interval);

    boolean setTorch(boolean isOn);

    void startCamera();

    void stopCamera();
}
