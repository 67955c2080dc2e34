/*
 * Callback interface that receives one CameraFrame per call.
 */
package com.talbemex.capture.camera;

public interface FrameListener {
  void onFrame(CameraFrame frame);
}
