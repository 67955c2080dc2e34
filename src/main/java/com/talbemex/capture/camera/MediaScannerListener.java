package com.talbemex.capture.camera;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Creates the camera session once the media scanner is connected, releasing the camera if that fails.
 */
class MediaScannerListener implements MediaScannerConnection.MediaScannerConnectionClient {

  final Camera2Wrapper camera;

  MediaScannerListener(Camera2Wrapper camera) {
    this.camera = camera;
  }

  @Override
  public void onMediaScannerConnected() {
    // The session is created only after the connection is made. onScanCompleted is ignored.
    if (!this.camera.createSession()) {
      this.camera.release();
    }
  }

  @Override
  public void onScanCompleted(String s, Uri uri) { }
}
