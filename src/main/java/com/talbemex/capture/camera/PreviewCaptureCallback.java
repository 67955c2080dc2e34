package com.talbemex.capture.camera;

import android.hardware.camera2.CaptureResult;
import android.media.Image;

class PreviewCaptureCallback extends InFlightLimiter {

  final Camera2Preview outer;
  final CameraHelper helper;

  PreviewCaptureCallback(Camera2Preview outer, int maxImages, CameraHelper helper) {
    super(maxImages);
    this.outer = outer;
    this.helper = helper;
  }

  @Override
  public boolean canAccept() {
    return true;
  }

  @Override
  public void processImage(final Image image, final FrameFormat format, final CaptureResult result) {
    // Posts only while imageHandler exists and the camera is open. Otherwise the image is closed here
    // so the reader gets its buffer back.
    if (this.outer.imageHandler != null && this.outer.camera.isOpen()) {
      this.outer.imageHandler.post(new ImageProcessRunnable(this, image));
    }
    else {
      image.close();
    }
  }
}
