package com.calretra.sdk.scan.video;

import androidx.annotation.NonNull;

import com.calretra.sdk.scan.ReaderError;
import com.calretra.sdk.scan.ReaderException;

/**
 * Receives camera events, reader results and errors from a {@link VideoScanManager}.
 */
public interface VideoScanManagerListener {

    void onCameraAvailable();

    void onCameraError(@NonNull CameraError cameraError);

    void onReaderError(@NonNull ReaderError readerError);

    void onReaderResult(int newPayloadsSize);

    void onReaderException(@NonNull ReaderException readerException);
}
