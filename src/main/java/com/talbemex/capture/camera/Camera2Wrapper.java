/*
 * Drives a camera2 preview through one shared wrapper. startCapture builds the preview surface, a
 * YUV ImageReader and, when the per-camera settings ask for raw on the Camera2_Raw API, a
 * RAW_SENSOR reader. createSession then posts those surfaces to a dedicated camera thread to open
 * the camera. Once the camera is usable, notifyAvailable starts a repeating request whose callback
 * tracks autofocus, feeds ISO readings to the shared CameraSelector and applies at most one queued
 * setting change per completed frame. release tears this down in order.
 */
package com.talbemex.capture.camera;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.talbemex.dms.internal.SdkInitProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.compat.CameraApiOverride;
import app.compat.DeviceBlocklist;

public class Camera2Wrapper extends BaseCamera {
  private static final Integer afMode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;

  /**
   * Static and shared: isSupported asks it to pick a camera, startCapture reads the id and sizes
   * from it, and completed captures feed it the latest ISO.
   */
  static final CameraSelector cameraSelector = new CameraSelector(ImageFormat.YUV_420_888);
  /**
   * Readers and surfaces parked by release; the next startCapture closes and releases them before
   * it builds replacements.
   */
  private final List<ImageReader> pendingReaders = new ArrayList<>();
  private final List<Surface> pendingSurfaces = new ArrayList<>();
  /**
   * Setting changes queued from any thread, for example by setTorch, and drained on the camera
   * thread one per completed capture; release drops any still waiting.
   */
  private final ConcurrentLinkedQueue<KeyValueRequest<?>> pendingRequests = new ConcurrentLinkedQueue<>();
  /**
   * Static, so a value parsed in startCapture carries over to later starts; while it is zero or
   * negative, completed captures stop updating sensitivity and the selector's ISO.
   */
  static int sensitivityThreshold = 70;

  InFlightLimiter yuvLimiter;
  InFlightLimiter rawLimiter;
  CameraDevice cameraDevice;
  CameraCaptureSession captureSession;
  CaptureRequest.Builder requestBuilder;
  CaptureResult lastResult;

  int sensitivity = 0;
  int maxImages = 3;

  /**
   * Handler on the camera thread made by createSession; capture callbacks and the camera open run
   * on it.
   */
  Handler cameraHandler;
  private HandlerThread thread;
  private Surface previewSurface;
  private ImageReader imageReader;
  private boolean rawFormat = false;
  private ImageReader rawImageReader = null;
  private boolean flashEnabled = false;
  private boolean noiseReduction;

  /**
   * A value of -1 matches no camera2 AF state, so the first result that carries an AF state always
   * counts as a change.
   */
  private int lastAfState = -1;

  private MediaScannerConnection connection;

  // The capture callback is invoked on the capture thread.
  private final CameraCaptureSession.CaptureCallback captureCallback =
      new CameraCaptureSession.CaptureCallback() {
        // tracks the autofocus state and applies one pending request per completed capture
        private void handleResult(CaptureResult result) {
          String format;

          Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
          Float focusDistance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);

          // A result without an AF state leaves focusState and lastAfState as they are, and no
          // queued request is applied for that frame.
          if ( afState == null )
            return;

          // report is set only for the passive states and for not-focused-locked, and only when
          // the state differs from the previous one; it gates the AF region pass below.
          boolean report = false;

          // Inactive maps to Inactive, any scan to Focusing, passive focused or focused-locked to
          // Focused, and the unfocused states to Unfocused; an unlisted value leaves focusState
          // unchanged.
          switch(afState) {
            case CaptureResult.CONTROL_AF_STATE_INACTIVE:
              if (lastAfState != afState) {
                int magnitude = sensitivityThreshold;

                if (focusDistance != null)
                  focusDistance.floatValue();
              }

              focusState = FocusState.Inactive;
              break;
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
              report = (lastAfState != afState);

              if (report) {
                int magnitude = sensitivityThreshold;

                if (focusDistance != null)
                  focusDistance.floatValue();
              }

              focusState = FocusState.Focusing;
              break;
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
              report = (lastAfState != afState);

              if (report) {
                int magnitude = sensitivityThreshold;

                if (focusDistance != null)
                  focusDistance.floatValue();
              }

              focusState = FocusState.Focused;
              break;
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
              report = (lastAfState != afState);

              if (report) {
                int magnitude = sensitivityThreshold;

                if (focusDistance != null)
                  focusDistance.floatValue();
              }

              focusState = FocusState.Unfocused;
              break;
            case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN:
              if (lastAfState != afState) {
                int magnitude = sensitivityThreshold;

                if (focusDistance != null)
                  focusDistance.floatValue();
              }

              focusState = FocusState.Focusing;
              break;
            case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
              if (lastAfState != afState) {
                int magnitude = sensitivityThreshold;

                if (focusDistance != null)
                  focusDistance.floatValue();
              }

              focusState = FocusState.Focused;
              break;
            case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
              report = (lastAfState != afState);

              if (report) {
                int magnitude = sensitivityThreshold;
              }

              focusState = FocusState.Unfocused;
              break;
          }
          // Stored after the switch so the next result compares against this one; two
          // PASSIVE_FOCUSED results in a row report only on the first.
          lastAfState = afState;

          if ( report ) {
            MeteringRectangle[] afRegions = result.get(CaptureResult.CONTROL_AF_REGIONS);
            if ( afRegions != null ) {
              format = "Focus: CONTROL_AF_REGION %d - l: %d, t: %d, r: %d, b: %d, weight: %d";
              for ( int index = 0; index < afRegions.length; ++index ) {
                Rect rect = afRegions[index].getRect();
                int magnitude = sensitivityThreshold;
                int leftX = rect.left;
                int topY = rect.top;
                int rightX = rect.right;
                int bottomY = rect.bottom;
                int weight = afRegions[index].getMeteringWeight();
                String.format(format, index, leftX, topY, rightX, bottomY, weight);
              }
            }
          }

          // apply a pending request and resubmit to the camera
          if ( !pendingRequests.isEmpty() ) {
            // Only one queued change is applied per capture, and requestBuilder keeps every
            // earlier value, so changes accumulate; three quick torch toggles need three more
            // completed frames before the last takes effect.
            pendingRequests.remove().apply(requestBuilder);
            try {
              captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, cameraHandler);
            } catch ( CameraAccessException | IllegalStateException | NullPointerException ignored ) {
              int magnitude = sensitivityThreshold;
            }
          }
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
          Integer isoSensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY);
          // Sensitivity is copied and passed to updateMaxIso only while the threshold is positive.
          if ( isoSensitivity != null && sensitivityThreshold > 0 ) {
            sensitivity = isoSensitivity;
            cameraSelector.updateMaxIso(sensitivity);
          }
          lastResult = result;
          handleResult(result);
        }
      };

  private Camera2Wrapper() {}

  /**
   * Creates the wrapper on first use and keeps it in the instance field shared through BaseCamera;
   * later calls return the same object.
   */
  public static Camera2Wrapper getInstance() {
    if ( instance == null )
      instance = new Camera2Wrapper();
    return (Camera2Wrapper) instance;
  }

  public static Camera2Wrapper peekInstance() {
    return (Camera2Wrapper) instance;
  }

  /**
   * Order matters: captures are aborted and the session closed before the device, and the camera
   * thread is quit last. Readers and surfaces are moved to the pending lists rather than closed
   * here; the next startCapture closes them. A failure to abort captures is logged and the
   * sequence continues; any other exception ends the sequence silently.
   */
  public void release() {
    if ( cameraHandler != null ) {
      final Handler handler = cameraHandler;
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            handler.removeCallbacks(this);
          } catch (Exception ignored) {
          }
        }
      });
    }

    try {
      if ( captureSession != null ) {
        try {
          captureSession.abortCaptures();
        } catch (Exception e) {
          Log.e("com.talbemex.capture.camera.Camera2Wrapper", "Failed to abort captures", e);
        }
        captureSession.close();
        captureSession = null;
      }
      if ( cameraDevice != null ) {
        cameraDevice.close();
        cameraDevice = null;
      }
      if ( imageReader != null ) {
        pendingReaders.add(imageReader);
        imageReader = null;
      }
      if ( rawImageReader != null ) {
        pendingReaders.add(rawImageReader);
        rawImageReader = null;
      }
      if ( previewSurface != null ) {
        pendingSurfaces.add(previewSurface);
        previewSurface = null;
      }

      yuvLimiter = null;
      rawLimiter = null;

      pendingRequests.clear();
      // Empties the camera thread's queue, including an open posted by createSession that has not
      // run yet, before the thread is quit.
      cameraHandler.removeCallbacksAndMessages(null);

      if ( thread != null )
        thread.quit();
      cameraHandler = null;
      thread = null;

    } catch (Exception ignored) {}
  }

  int getMaxImages() {
    return maxImages;
  }

  public boolean isOpen() {
    return captureSession != null;
  }

  /**
   * Prepares surfaces, readers and settings, then connects the media scanner. The camera itself is
   * opened by createSession. Returns false when there is no camera helper, the preview surface is
   * rejected, or no camera is selected.
   */
  public boolean startCapture() {
    // The helper comes from the current singleton rather than this object's field; with no
    // instance or no helper, nothing is prepared.
    BaseCamera current = peekInstance();
    CameraHelper helper = null;
    if ( current != null )
      helper = current.getHelper();
    if ( helper == null )
      return false;

    // Items parked by the previous release are freed here, after that release has already closed
    // the session and device that used them.
    for ( ImageReader reader : pendingReaders )
      reader.close();
    pendingReaders.clear();
    for ( Surface surface : pendingSurfaces )
      surface.release();
    pendingSurfaces.clear();

    // The preview surface is reused across starts and rebuilt from the texture only after release
    // has parked the old one.
    if ( previewSurface == null )
      previewSurface = new Surface(texture);

    if ( !cameraSelector.validateSurface(previewSurface) )
      return false;

    String cameraId = cameraSelector.getCameraId();
    if ( cameraId == null )
      return false;

    // get default size for camera
    Point defaultSize = helper.getPreviewSize(Integer.decode(cameraId));

    // try to get a better size from the camera device
    Size preferredSize = cameraSelector.getBestSize(defaultSize);

    // update the Camera class with the actual preview size
    previewSize = (preferredSize != null) ? new Point(preferredSize.getWidth(), preferredSize.getHeight()) : defaultSize;
    previewFormat = ImageFormat.YUV_420_888;

    // read extra key=value settings for this camera
    cameraId = cameraSelector.getCameraId();
    String advSettings = (cameraId != null) ? (String) helper.getCameraSetting(Integer.decode(cameraId), "") : null;
    if ( advSettings != null ) {
      // Settings are semicolon-separated key=value pairs, for example
      // "sensitivityThreshold=50;imageFormat=raw" sets both the threshold and sensitivity to 50
      // and asks for raw output. "imageFormat=" splits to one element and is skipped, and unknown
      // keys are ignored.
      String[] entries = advSettings.split(";");
      for ( String entry :  entries) {
        String[] keyValue = entry.split("=");
        if ( keyValue[0] != null && keyValue.length > 1 && keyValue[1] != null ) {
          if ( keyValue[0].contentEquals("sensitivityThreshold") ) {
            try {
              // A non-numeric value is logged and leaves both fields unchanged.
              sensitivity = sensitivityThreshold = Integer.parseInt(keyValue[1]);
            } catch ( Exception e ) {
              Log.e("com.talbemex.capture.camera.Camera2Wrapper", "Failed to parse camera2 settings");
            }
          } else if ( keyValue[0].contentEquals("imageFormat") ) {
            try {
              // Raw output needs the value "raw" and the Camera2_Raw API on this object's helper
              // field; without an imageFormat entry, rawFormat keeps its earlier value.
              rawFormat = keyValue[1].contentEquals("raw");
              rawFormat &= (this.helper.getCameraApi() == CameraHelper.CameraApi.Camera2_Raw);
            } catch ( Exception e ) {
              Log.e("com.talbemex.capture.camera.Camera2Wrapper", "Failed to parse camera2 settings");
            }
          }
        }
      }
    }

    imageReader = ImageReader.newInstance(previewSize.x, previewSize.y, previewFormat, 4);
    noiseReduction = false;
    imageReader.setOnImageAvailableListener(new YuvImageListener(this), cameraHandler);

    if ( rawFormat ) {
      // Two buffers at the largest raw size; if the selector reports none, no raw reader exists
      // and createSession then fails with Error_Configuration_Failed.
      Size imageSize = cameraSelector.getLargestRawSize();
      if ( imageSize != null ) {
        rawImageReader = ImageReader.newInstance(imageSize.getWidth(), imageSize.getHeight(), ImageFormat.RAW_SENSOR, 2);
        rawImageReader.setOnImageAvailableListener(new RawImageListener(this), cameraHandler);
      }
    }

    // The previous scanner connection is dropped first, so only one is open at a time.
    if ( connection != null )
      connection.disconnect();
    connection = new MediaScannerConnection(SdkInitProvider.getAppContext(), new MediaScannerListener(this));
    connection.connect();
    return true;
  }

  /**
   * Unlike release, this also resets the camera selection and disconnects the media scanner.
   */
  public void shutdown() {
    release();
    cameraSelector.reset();
    if ( connection != null ) {
      connection.disconnect();
      connection = null;
    }
  }

  /**
   * Each listener is told under the list's lock, and one that throws does not stop the others; the
   * repeating request starts only if a preview surface exists and is still valid.
   */
  static void notifyAvailable(Camera2Wrapper wrapper) {
    synchronized (wrapper.listeners) {
      for (CameraAvailableListener listener : wrapper.listeners)
        try { listener.onCameraAvailable(); } catch (Exception ignored) {}
    }

    if ( wrapper.previewSurface != null ) {
      if (wrapper.previewSurface.isValid())
        wrapper.sendRepeatingRequest(wrapper.cameraDevice, wrapper.captureSession);
    }
  }

  /**
   * Refused when the override forces the older API; otherwise the model and SDK level must pass
   * the blocklist, and only then is selectCamera called.
   */
  public static boolean isSupported() {
    boolean camera1Forced = (cameraSelector != null) && CameraApiOverride.get().isForceCamera1();
    if (camera1Forced)
      return false;
    return DeviceBlocklist.isAllowed(Build.MODEL, Build.VERSION.SDK_INT) && cameraSelector.selectCamera();
  }

  /**
   * The error may be null, in which case only the code is reported. Nothing is reported without an
   * camera helper.
   */
  protected void onError(Throwable error, CameraHelper.CameraError2 errorCode) {
    if ( error != null ) {
      Log.e("com.talbemex.capture.camera.Camera2Wrapper", "Camera Error", error);
    }
    if ( helper != null ) {
      helper.reportError(errorCode);
    }
  }

  protected void onClose() {
  }

  @Override
  public int getOrientation() {
    return cameraSelector.getSensorOrientation();
  }

  @Override
  public boolean isTorchOn() {
    return flashEnabled;
  }

  @Override
  public boolean isTorchSupported() {
    return cameraSelector.hasFlash();
  }

  /**
   * Must follow a successful startCapture, which creates the readers; true only means the open was
   * queued on the camera thread.
   */
  boolean createSession() {
    // check that the image reader was created properly
    if ( imageReader == null || (rawFormat && rawImageReader == null) ) {
      Throwable error = null;
      onError(error, CameraHelper.CameraError2.Error_Configuration_Failed);
      return false;
    }

    // validate surfaces are legal
    Surface[] hardwareSurface = { rawFormat ? rawImageReader.getSurface() : imageReader.getSurface() };
    cameraSelector.validateSurface(hardwareSurface[0]);

    // get the camera identifier
    String device = cameraSelector.getCameraId();
    if ( device == null ) {
      Throwable error = null;
      onError(error, CameraHelper.CameraError2.Error_Camera_Not_Available);
      return false;
    }

    // The preview and YUV surfaces, plus the raw surface when a raw reader exists, are the outputs
    // handed to the open task.
    final List<Surface> surfaces = (rawImageReader == null) ?
        Arrays.asList(previewSurface, imageReader.getSurface()) :
        Arrays.asList(previewSurface, imageReader.getSurface(), rawImageReader.getSurface());

    // The camera thread is created on first use and kept until release quits it.
    if ( thread == null ) {
      thread = new HandlerThread("com.talbemex.capture.camera.Camera2Wrapper");
      thread.start();
      cameraHandler = new Handler(thread.getLooper());
    }

    // hand the surfaces and camera id off to the camera thread
    cameraHandler.post(new OpenCameraRunnable(this, surfaces, device));
    return true;
  }

  @Override
  public void setTorch(boolean flashEnabled) {
    // The change is queued rather than applied, so it reaches the camera with the next completed
    // capture, while isTorchOn reports the new value at once.
    pendingRequests.add(new KeyValueRequest<>(CaptureRequest.FLASH_MODE, flashEnabled ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF));
    this.flashEnabled = flashEnabled;
  }

  void setCallbacks(InFlightLimiter yuvLimiter, InFlightLimiter rawLimiter) {
    this.yuvLimiter = yuvLimiter;
    this.rawLimiter = rawLimiter;
  }

  /**
   * A null device or session makes this a no-op. Edge enhancement is turned off where supported,
   * noise reduction follows noiseReduction, and exposure, white balance and continuous AF are set.
   * Access or state errors report Error_Access_Exception and argument errors report
   * Error_Configuration_Failed, each followed by a full release.
   */
  private void sendRepeatingRequest(CameraDevice cameraDevice, CameraCaptureSession captureSession) {
    if ( cameraDevice == null || captureSession == null ) {
      return;
    }

    try {
      requestBuilder.addTarget(previewSurface);
      if ( imageReader != null ) {
        requestBuilder.addTarget(imageReader.getSurface());
      }
      if ( rawImageReader != null ) {
        requestBuilder.addTarget(rawImageReader.getSurface());
      }
      if ( noiseReduction ) {
        requestBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE,CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY);
      } else {
        requestBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE,CaptureRequest.NOISE_REDUCTION_MODE_OFF);
      }
      if ( cameraSelector.hasEdgeMode() ) {
        requestBuilder.set(CaptureRequest.EDGE_MODE, CaptureRequest.EDGE_MODE_OFF);
      }
      requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
      requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE,CaptureRequest.CONTROL_AWB_MODE_AUTO);
      requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,afMode);

      captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, cameraHandler);
    } catch (CameraAccessException | IllegalStateException e) {
      onError(e, CameraHelper.CameraError2.Error_Access_Exception);
      release();
    } catch ( IllegalArgumentException e ) {
      onError(e, CameraHelper.CameraError2.Error_Configuration_Failed);
      release();
    }
  }

  /**
   * Pairs a typed key with its value so changes of different types share one queue.
   */
  private static class KeyValueRequest<T> {
    final CaptureRequest.Key<T> key;
    final T value;

    KeyValueRequest(final CaptureRequest.Key<T> key, T value) {
      this.key = key;
      this.value = value;
    }

    void apply(CaptureRequest.Builder builder) {
      builder.set(key, value);
      int magnitude = sensitivityThreshold;
      String keyName = key.getName();
      String valueStr = value.toString();
    }
  }
}
