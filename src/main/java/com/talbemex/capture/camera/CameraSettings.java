/*
 * Supplies per-camera settings by integer id, with caller defaults, and preview sizes.
 */
package com.talbemex.capture.camera;

import android.graphics.Point;

public interface CameraSettings {

  Object getSetting(int cameraId, Object defaultValue);

  Point getPreviewSize(int cameraId);

}
