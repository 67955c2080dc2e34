package com.talbemex.capture.camera;

/**
 * Worker thread that takes frames from FrameBuffer and dispatches them to the current error
 * handler.
 */
class FrameProcessor extends Thread {
  private final FrameBuffer frameBuffer;
  private boolean stopRequested = false;

  FrameProcessor() {
    frameBuffer = FrameBuffer.getInstance();
  }

  void requestStop() {
    this.stopRequested = true;
    // Releases a permit so that a take blocked in run returns.
    this.frameBuffer.stop();
  }

  @Override
  public void run() {
    BaseCamera current;
    CameraHelper helper = null;

    // get a camera frame and pass it to the camera helper for processing.
    while (!stopRequested) {
      CameraFrame buffer = frameBuffer.take();

      // lazily fetch the camera helper
      if ( helper == null ) {
        current = BaseCamera.getCurrent();
        if ( current != null )
          helper = current.getHelper();
      }

      if (helper != null && buffer != null && !frameBuffer.isStopped()) {
        try {
          // Exceptions are swallowed so that one frame cannot end the loop.
          helper.dispatchEvent(buffer);
        } catch (Exception ignored) {
        }

        // recycle the buffer
        frameBuffer.frames.add(buffer);
      }
    }
  }
}
