package com.talbemex.capture.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The base class for the camera(s)
 * A super class for the camera1 and camera2
 */

public class BaseCamera {

  /**
   * Iterate only while synchronized on the list; openCameraNow does so when notifying listeners.
   */
  final List<CameraAvailableListener> listeners = Collections.synchronizedList(new ArrayList<CameraAvailableListener>());

  enum FocusState {
    Inactive,

    /**
     * Auto-focus is in progress
     */
    Focusing,

    Focused,

    Unfocused
  };


  /**
   * Returned by getCurrent. CameraWrapper.getInstance creates it when null.
   */
  static BaseCamera instance; // Global (singleton) camera object

  // Receives camera notifications such as torch changes
  Handler handler = null;


  /**
   * CameraWrapper overrides getPreviewSize and reads its cached parameters instead of this field.
   */
  static Point previewSize; // The size of the camera preview
  static int previewFormat;

  SurfaceTexture texture;
  /**
   * The current focus state
   */
  FocusState focusState;

  /**
   * Check if the device supports the API to control focus
   */
  public static boolean isFocusSupported() {
    // True only when the current instance is a Camera2Wrapper and Camera2Wrapper.isSupported()
    // also holds.
    return (getCurrent() instanceof Camera2Wrapper && Camera2Wrapper.isSupported());
  }


  CameraHelper helper;

  // True when no SurfaceTexture has been set
  boolean isTextureUnset(SurfaceTexture newTexture) {
    return (this.texture == null);
  }

  // Implemented by the concrete camera classes
  public int getOrientation(){
    // throw null raises a NullPointerException, so calling this on a class that does not override
    // it fails.
    throw null;
  }

  // Implemented by the concrete camera classes
  public boolean isTorchSupported(){throw null;}

  public CameraHelper getHelper() {
    return helper;
  }


  public Point getPreviewSize(){return previewSize;}

  // Implemented by the concrete camera classes
  public boolean isTorchOn(){
    throw null;
  }

  /**
   * Enable/disable the torch; implemented by the concrete camera classes
   *
   * @param torchOn true to enable torch.  false to disable.
   */
  public void setTorch(boolean torchOn) {throw null;}

  /**
   * Return true if auto-focus is in progress
   */
  public boolean isFocusing() {
    return focusState == FocusState.Focusing;
  }


  /*
   * Add camera available listener
   */
  public void addListener(CameraAvailableListener listener){
    synchronized (listeners) {
      listeners.add(listener);
    }
  }


  /*
   * Remove camera available listener
   */
  public void removeListener(CameraAvailableListener listener){
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }


  /**
   * Returns the global camera object for the current context
   */
  public static BaseCamera getCurrent() {
    return instance;
  }


  void reportError(CameraHelper.CameraError2 err) {
    // Errors are dropped when no helper is set.
    if (helper != null)
      helper.reportError(err);
  }

}
