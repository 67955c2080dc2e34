/*
 * Takes the newest raw image from an ImageReader and passes it to the wrapper's rawLimiter when
 * the limiter has capacity and accepts the frame, the image has non-zero size, and cameraSelector
 * accepts the current sensitivity. Images refused by canAccept or by the sensitivity check are
 * closed here.
 */
package com.talbemex.capture.camera;

import android.media.Image;
import android.media.ImageReader;

class RawImageListener implements ImageReader.OnImageAvailableListener {

  final Camera2Wrapper camera;

  RawImageListener(Camera2Wrapper camera) {
    this.camera = camera;
  }

  @Override
  public void onImageAvailable(final ImageReader imageReader) {
    if (this.camera.rawLimiter != null) {
      // Without capacity no image is acquired, so images stay queued in the reader.
      if (this.camera.rawLimiter.hasCapacity()) {
        try {
          final Image image = imageReader.acquireLatestImage();
          if (image != null) {
            if (this.camera.rawLimiter.canAccept()) {
              if (image.getHeight() > 0 && image.getWidth() > 0) {
                if (Camera2Wrapper.cameraSelector.acceptsIso(this.camera.sensitivity)) {
                  // An accepted image passes to rawLimiter, which must close it.
                  this.camera.rawLimiter.processImage(image, FrameFormat.SENSOR_RAW, this.camera.lastResult);
                }
                else {
                  image.close();
                }
              }
            }
            else {
              image.close();
            }
          }
        }
        catch (IllegalStateException ex) {
          // image is not valid anymore
        }
      }
    }
  }
}
