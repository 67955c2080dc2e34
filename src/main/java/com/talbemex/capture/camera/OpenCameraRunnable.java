/*
 * Opens a camera by id through CameraManager, then builds a preview request and a capture session
 * over the given surfaces once the device is open. The callbacks are delivered on the wrapper's
 * cameraHandler and write their results into Camera2Wrapper fields: cameraDevice on open,
 * captureSession on configure, and both cleared on close. Failures after the open call are posted
 * to cameraHandler, which reports them through onError and then closes the device. That close
 * leads to onClosed and the wrapper's onClose. A missing camera service or a failed open call is
 * reported directly from run.
 */
package com.talbemex.capture.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.util.Log;

import com.talbemex.dms.internal.SdkInitProvider;

import java.util.List;

class OpenCameraRunnable implements Runnable {

  final Camera2Wrapper camera;
  final List surfaces;
  final String cameraId;

  OpenCameraRunnable(Camera2Wrapper camera, List surfaces, String cameraId) {
    this.camera = camera;
    this.surfaces = surfaces;
    this.cameraId = cameraId;
  }

  @Override
  public void run() {
    final CameraManager cameraManager = (CameraManager) SdkInitProvider.getAppContext().getSystemService(Context.CAMERA_SERVICE);
    // getSystemService can return null. That is reported as Error_Camera_Not_Available, and no
    // open is tried.
    if (cameraManager == null) {
      this.camera.onError(null, CameraHelper.CameraError2.Error_Camera_Not_Available);
      return;
    }

    // Defined before the device callback because onOpened passes it to createCaptureSession.
    final CameraCaptureSession.StateCallback stateCallback = new CameraCaptureSession.StateCallback() {

      @Override
      public void onConfigured(CameraCaptureSession session) {
        camera.captureSession = session;
        // captureSession is stored before notifyAvailable runs.
        Camera2Wrapper.notifyAvailable(camera);
      }

      @Override
      public void onConfigureFailed(CameraCaptureSession session) {
        // Failure handling is posted to cameraHandler. If cameraHandler is null, nothing is reported and the
        // device is not closed here.
        if (camera.cameraHandler != null) {
          camera.cameraHandler.post(new Runnable() {
            @Override
            public void run() {
              camera.onError(null, CameraHelper.CameraError2.Error_Configuration_Failed);
              if (camera.cameraDevice != null) {
                camera.cameraDevice.close();
              }
            }
          });
        }
      }
    };

    final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {

      @Override
      public void onClosed(CameraDevice camera) {
        // Fields are cleared before onClose runs, so it sees no device or session.
        OpenCameraRunnable.this.camera.cameraDevice = null;
        OpenCameraRunnable.this.camera.captureSession = null;
        OpenCameraRunnable.this.camera.onClose();
      }

      @Override
      public void onOpened(CameraDevice camera) {
        OpenCameraRunnable.this.camera.cameraDevice = camera;
        // The texture's default buffer is set to BaseCamera.previewSize before the session is
        // created, since the session's outputs take their size from it. With no texture, this step
        // is skipped.
        SurfaceTexture texture = OpenCameraRunnable.this.camera.texture;
        if (texture != null) {
          Point previewSize = BaseCamera.previewSize;
          texture.setDefaultBufferSize(previewSize.x, previewSize.y);
        }

        try {
          // The preview request builder is created before the session. An exception from either
          // call is posted as Error_Access_Exception followed by a device close.
          OpenCameraRunnable.this.camera.requestBuilder =
              camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

          camera.createCaptureSession(surfaces, stateCallback, OpenCameraRunnable.this.camera.cameraHandler);
        }
        catch (CameraAccessException
              |IllegalStateException
              |NullPointerException
              |IllegalArgumentException
              |UnsupportedOperationException
            ex) {
          if (OpenCameraRunnable.this.camera.cameraHandler != null) {
            OpenCameraRunnable.this.camera.cameraHandler.post(new Runnable() {
              @Override
              public void run() {
                OpenCameraRunnable.this.camera.onError(ex, CameraHelper.CameraError2.Error_Access_Exception);
                if (OpenCameraRunnable.this.camera.cameraDevice != null) {
                  OpenCameraRunnable.this.camera.cameraDevice.close();
                }
              }
            });
          }
        }
      }

      @Override
      public void onDisconnected(CameraDevice camera) {
        // A disconnect only closes the device; no error is reported, and onClosed then clears the
        // fields.
        if (OpenCameraRunnable.this.camera.cameraHandler != null) {
          OpenCameraRunnable.this.camera.cameraHandler.post(new Runnable() {
            @Override
            public void run() {
              if (OpenCameraRunnable.this.camera.cameraDevice != null) {
                OpenCameraRunnable.this.camera.cameraDevice.close();
              }
            }
          });
        }
      }

      @Override
      public void onError(CameraDevice camera, final int error) {
        if (OpenCameraRunnable.this.camera.cameraHandler != null) {
          // The raw error code is only logged. Every device error is reported as
          // Error_IO_Exception, whatever its code.
          Log.i("com.talbemex.capture.camera.Camera2Wrapper", "Cam: onError: " + error);
          OpenCameraRunnable.this.camera.cameraHandler.post(new Runnable() {
            @Override
            public void run() {
              OpenCameraRunnable.this.camera.onError(null, CameraHelper.CameraError2.Error_IO_Exception);
              if (OpenCameraRunnable.this.camera.cameraDevice != null) {
                OpenCameraRunnable.this.camera.cameraDevice.close();
              }
            }
          });
        }
      }
    };

    // openCamera returns at once, and the outcome arrives through deviceStateCallback on
    // cameraHandler.
    try {
      //noinspection MissingPermission
      cameraManager.openCamera(this.cameraId, deviceStateCallback, this.camera.cameraHandler);
    }
    catch (CameraAccessException|SecurityException e) {
      // Open failures are printed and reported through onError.
      e.printStackTrace();
      this.camera.onError(e, CameraHelper.CameraError2.Error_Access_Exception);
    }
  }
}
