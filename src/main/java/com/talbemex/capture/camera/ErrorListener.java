/*
 * Callback that receives one CameraError2 code per reported error.
 */
package com.talbemex.capture.camera;

public interface ErrorListener {
  void onError(CameraHelper.CameraError2 code);
}
