/*
 * Processes one image on the preview's image handler. It takes a slot from PreviewCaptureCallback,
 * wraps the image as a CameraFrame and hands it to the CameraHelper under the preview's lock. The
 * finally block closes the image every time, and returns the slot only if acquire succeeded.
 */
package com.talbemex.capture.camera;

import android.media.Image;

class ImageProcessRunnable implements Runnable {

  final Image image;
  final PreviewCaptureCallback callback;

  ImageProcessRunnable(PreviewCaptureCallback callback, Image image) {
    this.callback = callback;
    this.image = image;
  }

  @Override
  public void run() {
    boolean acquired = false;
    try {
      this.callback.acquire();
      acquired = true;
      CameraFrame frame = CameraFrame.fromImage(this.image);
      Camera2Preview outerCallback = this.callback.outer;
      CameraHelper cameraHelper = this.callback.helper;
      // dispatchEvent runs under the preview's lock, which releaseFrames and startCamera/stopCamera
      // also hold, so it never overlaps them.
      synchronized (outerCallback) {
        if (cameraHelper != null) {
          cameraHelper.dispatchEvent(frame);
        }
      }
    }
    catch (IllegalStateException e) {
      e.printStackTrace();
    }
    finally {
      this.image.close();
      if (acquired) {
        this.callback.release();
      }
    }
  }
}
