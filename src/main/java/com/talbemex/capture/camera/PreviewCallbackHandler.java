/*
 * Wraps each legacy preview buffer as a YUV420 frame, swaps it into the shared FrameBuffer, and
 * gives the displaced frame and every recycled frame back to the camera as callback buffers.
 */
package com.talbemex.capture.camera;

import android.hardware.Camera;

class PreviewCallbackHandler implements Camera.PreviewCallback {
  /**
   * Static, so each new handler replaces the size holder for all of them.
   */
  private static SizeHolder sizeHolder;

  private final FrameBuffer frameBuffer = FrameBuffer.getInstance();

  PreviewCallbackHandler() {
    sizeHolder = new SizeHolder();
  }

  void setPreviewSize(int previewFormat, Camera.Size cameraSize) {
    sizeHolder.size = cameraSize;
    int width = cameraSize.width;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    Camera.Size size = sizeHolder.size;
    CameraFrame frame = new CameraFrame(data, size.width, size.height, size.width, FrameFormat.YUV420, false);
    CameraFrame buffer = frameBuffer.exchange(frame);

    if (buffer != null)
      camera.addCallbackBuffer((byte[]) buffer.data);

    CameraFrame recycled;

    while ((recycled = frameBuffer.frames.poll()) != null) {
      camera.addCallbackBuffer((byte[]) recycled.data);
    }
  }

  private class SizeHolder {
    Camera.Size size;
  }
}
