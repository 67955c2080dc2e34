package com.talbemex.capture.camera;

import android.media.Image;
import android.media.ImageReader;

class YuvImageListener implements ImageReader.OnImageAvailableListener {

  final Camera2Wrapper camera;

  YuvImageListener(Camera2Wrapper camera) {
    this.camera = camera;
  }

  @Override
  public void onImageAvailable(final ImageReader imageReader) {
    if (this.camera.yuvLimiter != null) {
      // Without capacity, no image is acquired. acquireLatestImage later discards the older
      // pending ones.
      if (this.camera.yuvLimiter.hasCapacity()) {
        try {
          final Image image = imageReader.acquireLatestImage();
          if (image != null) {
            // Zero-size images are closed unprocessed. Otherwise cameraSelector decides, and an
            // accepted image passes to yuvLimiter, which must close it.
            if (image.getHeight() <= 0 || image.getWidth() <= 0) {
              image.close();
            }
            else if (Camera2Wrapper.cameraSelector.acceptsIso(this.camera.sensitivity)) {
              this.camera.yuvLimiter.processImage(image, FrameFormat.YUV420P, this.camera.lastResult);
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
      else {
        int count = this.camera.maxImages;
      }
    }
  }
}
