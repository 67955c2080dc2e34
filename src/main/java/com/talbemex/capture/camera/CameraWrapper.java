package com.talbemex.capture.camera;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.talbemex.dms.internal.SdkInitProvider;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

/**
 * Camera Wrapper
 */
public class CameraWrapper extends BaseCamera implements Camera.AutoFocusCallback {

  private static final String TAG = "CameraWrapper";

  /**
   * Shared by all instances. -1 means no display orientation has been applied yet, so the next
   * updateDisplayOrientation always sets it.
   */
  private static int lastOrientation = -1;
  private boolean torchSupported;
  private boolean flashPending = false;
  private boolean torchOn = false;
  private boolean focusRequested = false;
  private boolean autoFocusSupported = false;
  private Camera.Size cameraPreviewSize;
  private Camera.Parameters parameters;
  private boolean parametersReady = false;

  private String savedFocusMode;
  private PixelFormat pixelFormat = null;
  private Camera camera = null;
  private boolean previewRunning = false;
  private final PreviewCallbackHandler previewCallback;
  private CameraWorkerThread worker;

  /**
   * Private, so getInstance is the only way to create one. The worker thread starts here and
   * carries out every camera command.
   */
  private CameraWrapper() {
    previewCallback = new PreviewCallbackHandler();

    this.focusState = FocusState.Focused;

    worker = new CameraWorkerThread(this);
    worker.start();
  }


  public static CameraWrapper getInstance() {
    // Created on the first call; later calls return the stored BaseCamera.instance cast to this
    // class.
    if (BaseCamera.instance == null) {
      instance = new CameraWrapper();
    }
    return (CameraWrapper) instance;
  }


  public static CameraWrapper peekInstance() {
    return (CameraWrapper) instance;
  }


  @Override
  public int getOrientation() {
    return lastOrientation;
  }

  @Override
  public boolean isTorchSupported() {
    boolean bSupported = torchSupported;
    // Until openCameraNow finishes, the answer comes from whatever parameters are cached rather
    // than from the torchSupported flag.
    if(!parametersReady && parameters != null) {
      bSupported = supportsTorch(parameters);
    }
    return bSupported;
  }

  /**
   * Closes the camera and frees the resources.
   *
   */
  public void closeCamera() {
    // Blocks the caller until the worker has processed the release command. The worker releases
    // this semaphore on every path for that command, even when the camera is not released. If
    // interrupted, this returns without waiting.
    final Semaphore done = new Semaphore(0);
    worker.requestRelease(done);

    try {
      done.acquire();

    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }


  /**
   * Installs the preview callback and its buffers
   */
  public void setupPreview() {
    worker.requestSetupPreview();
  }


  /**
   * Handle auto-focus completion from the HAL
   *
   * If auto focus was switched on temporarily, the saved focus mode is restored.
   *
   * @param success unused
   * @param camera unused
   */
  @Override
  public void onAutoFocus(boolean success, Camera camera) {


    try {
      if (this.camera != null) {
        this.camera.cancelAutoFocus();

        // If auto focus was a temporary mode, return to the previously saved focus mode
        if (focusRequested) {
          // Cleared before restoring, so the callback from the next autoFocus does not restore a
          // second time.
          focusRequested = false;
          this.applyFocusMode(savedFocusMode);
          // Starts a new focus pass in the restored mode. Its callback runs this method again with
          // focusRequested false.
          this.camera.autoFocus(this);
        }
      }
    }
    catch (Exception e) {
      Log.e(TAG, TAG + ".onAutoFocus", e);
    }
  }


  /**
   * Requests the preview to start.
   *
   * @return always true
   */
  public boolean startPreview() {
    // Only queues the command. The preview starts later on the worker thread, and only if the
    // camera is open by then.
    worker.requestStartPreview();
    return true;
  }

  /**
   * Stops any preview frames from being delivered. Note that this does NOT release the camera.
   */
  public void stopPreview() {
    worker.requestStopPreview();
  }


  /**
   * Opens the camera
   *
   * @param texture The SurfaceTexture used for the preview.
   * @param container the parent view
   * @param handler handler passed along with the request
   */
  public void openCamera(SurfaceTexture texture, ViewGroup container, Handler handler){

    // The request is handled on the worker thread, so this returns before the camera is open.
    PreviewRequest request = new PreviewRequest();
    request.texture = texture;
    request.container = container;
    request.handler = handler;
    worker.requestOpen(request);

  }


  /**
   * Enable/disable the torch
   *
   * @param torchOn true to enable torch.  false to disable.
   */
  @Override
  public void setTorch(boolean torchOn) {
    worker.requestTorch(torchOn);
  }


  // Test to see if the torch (flash) is supported
  private boolean supportsTorch(Camera.Parameters params) {
    try {
      // A null list or any exception counts as no torch.
      List<String> flashModes = params.getSupportedFlashModes();
      if (flashModes == null) {
        return false;
      }

      if (!flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
        return false;
      }

    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * Returns the current preview size.
   */
  @Override
  public Point getPreviewSize() {
    // Built from the cached parameters, so it is null until parameters have been read and again
    // after release.
    if (parameters == null) {
      return null;
    } else {
      return new Point(parameters.getPreviewSize().width, parameters.getPreviewSize().height);
    }
  }



  /**
   * Restarts auto-focus
   */
  private static void triggerAutoFocus(CameraWrapper cam) {
    try {
      if (cam.autoFocusSupported && cam.camera != null) {
        // Cancelling first restarts any pass already running. The result arrives in onAutoFocus.
        cam.camera.cancelAutoFocus();
        cam.camera.autoFocus(cam);
      }
    }
    catch (Exception e) {
      Log.e(TAG, "CameraWrapper.TriggerAutoFocus", e);
    }

  }

  /**
   * Switch to auto focus mode, triggers auto focus, and then restores the saved focus mode when focus is achieved
   * (see onAutoFocus callback).
   */
  private static void prepareAutoFocus(CameraWrapper cam) {
    try {
      if (cam.autoFocusSupported && cam.camera != null) {
        cam.camera.cancelAutoFocus();

        // Set before autoFocus so the callback knows to restore savedFocusMode.
        cam.focusRequested = true;
        Camera.Parameters params = cam.camera.getParameters();
        cam.parameters = params;

        cam.savedFocusMode = params.getFocusMode(); // Save for restoring in onAutoFocus

        // Switch to auto-focus temporarily, which will trigger the auto-focus
        cam.applyFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        cam.camera.autoFocus(cam);
      }
    }
    catch (Exception e) {
      Log.e(TAG, "CameraWrapper.TriggerAutoFocus", e);
    }

  }

  private static void stopPreviewNow(CameraWrapper cam) {
    // Does nothing unless the preview is running.
    if (cam.camera != null && cam.previewRunning){
      try {
        // A failing cancel must not keep the preview from stopping.
        cam.camera.cancelAutoFocus();
      } catch (Exception e){
        // Ignored
      }
      cam.camera.stopPreview();
      cam.camera.setPreviewCallback(null);
      cam.previewRunning = false;
      // Clearing both flags means an earlier torch request is not reapplied by beginPreview.
      cam.torchOn = false;
      cam.flashPending = false;

    }

  }


  /**
   * Releases the camera and signals the semaphore.
   */
  private static void releaseCamera(CameraWrapper cam, Semaphore done) {
    // The semaphore is only released when a camera is open. handleCommand calls this only in the
    // open and running states.
    if (cam.camera != null) {
      try {
        cam.camera.cancelAutoFocus();

      } catch (Exception e) {
        e.printStackTrace();
      }

      cam.camera.release();
      cam.camera = null;
      // Reset so that a reopened camera gets its display orientation set again.
      CameraWrapper.lastOrientation = -1;
      cam.parameters = null;
      done.release();
    }
  }


  /*
   * Reads the current camera parameters and caches them; returns null on failure
   */
  private Camera.Parameters fetchParameters(){
    try{
      if(camera != null){
        // On success the result also replaces the cached parameters. On failure the cache is kept
        // and null is returned.
        parameters = camera.getParameters();
        return parameters;
      }
    }catch(Exception e){
      // just ignore exception
    }
    return null;
  }


  /**
   * Turns the torch on/off
   *
   * @param torchOn true = torch on, false = torch off
   */
  private static void setTorchNow(CameraWrapper cam, boolean torchOn) {
    cam.torchOn = torchOn;
    // flashPending stays set until applyFlashMode succeeds. A request made while the camera is
    // closed is therefore applied by beginPreview.
    cam.flashPending = true;
    cam.applyFlashMode();
  }


  private void applyFlashMode() {
    try {
      if (flashPending && camera != null) {
        Camera.Parameters params = fetchParameters();
        if (params != null){
          if(torchOn){

            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
          }else {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
          }
          camera.cancelAutoFocus();
          camera.setParameters(params);

          if(handler != null) {
            // 100 tells the handler the torch mode changed. Nothing is sent when no handler is
            // set.
            handler.sendEmptyMessage(100);//torch ON / OFF
          }
          // Cleared only after setParameters succeeds. On a RuntimeException the request stays
          // pending.
          flashPending = false;
          parameters = params;
        }
      }
    } catch (RuntimeException ex) {
      Log.e(TAG, "Failed to set camera parameters");
      ex.printStackTrace();
    }
  }


  /**
   * Apply the focus mode
   */
  private void applyFocusMode(String focusMode) {
    try {
      // Unsupported modes are ignored. isFocusModeSupported also refreshes the cached parameters.
      if (isFocusModeSupported(focusMode)) {
        if (camera != null) {
          Camera.Parameters params = fetchParameters();

          if (params != null) {
            params.setFocusMode(focusMode);
            camera.setParameters(params);
            parameters = params;
          }
        }
      }
    } catch(Exception e) {
      Log.e(TAG, "CameraWrapper.SetFocusMode", e);
    }


  }


  private boolean isFocusModeSupported(String focusMode) {
    try {
      if (camera != null) {
        Camera.Parameters params = fetchParameters();

        if (params != null) {
          List<String> focusModes = params.getSupportedFocusModes();
          // No camera, unreadable parameters, an empty mode list or any exception all give false.
          if (focusModes == null || focusModes.size() <= 0) {
            return false;
          }
          else {
            return focusModes.contains(focusMode);
          }
        }
      }
    }
    catch (Exception e) {
      Log.e(TAG, "CameraWrapper.isFocusModeSupported", e);
    }

    return false;
  }


  /**
   * Return true if the torch is turned on, false if it is turned off.
   */
  @Override
  public boolean isTorchOn() {
    boolean bOn = false;
    try {
      // Reads the cached parameters, not the device. applyFlashMode updates them after each
      // successful change. The comparison ignores case.
      if(parameters != null) {
        String mode = parameters.getFlashMode();
        if(mode != null && !mode.isEmpty()){
          bOn = (mode.compareToIgnoreCase(Camera.Parameters.FLASH_MODE_TORCH) == 0);
        }
      }

    } catch (Exception e) {
      Log.e(TAG, "CameraWrapper.IsTorchOn", e);
    }

    return bOn;

  }


  /**
   * Opens the camera and applies the parameters and the preview texture.
   *
   * @param texture the SurfaceTexture used for the preview.
   * @param container unused
   * @param handler unused
   * @return true when the camera was opened and configured, or was already open
   */
  private static boolean openCameraNow(CameraWrapper bcam, SurfaceTexture texture, ViewGroup container, Handler handler) {

    boolean success = true;

      // When the camera is already open, success stays true, so handleCommand still moves to the
      // open state.
      if (bcam.camera == null){
          int cameraID = 0;

          bcam.handler = null;
          // Try open camera up to 3 times to handle flaky camera hardware
          boolean bCameraAcquired = false;

          // Without any camera feature, no open is attempted and Error_No_Cameras_Available is
          // reported.
          if(SdkInitProvider.getAppContext().getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
            // Only camera ID 0 is tried. Each failed attempt sleeps 1000 ms, so three failures
            // block the worker for about 3 seconds.
            for (int i = 0; i < 3; ++i) {
              try {
                bcam.camera = Camera.open(cameraID);
              } catch (Exception e) {
                //ERROR: Couldn't open camera
              }

              if (bcam.camera != null) {
                bCameraAcquired = true;
                break;
              } else {
                try {
                  Thread.sleep(1000);
                } catch (InterruptedException e) {
                  // Ignored
                }
              }
            }
          }


          if (bCameraAcquired) {
            Camera.Parameters params;
            try {
              // Any exception here, including one from getCameraSetting or a null helper, ends
              // the open with Error_Configuration_Failed.
              params = (Camera.Parameters) bcam.helper.getCameraSetting(0, bcam.camera.getParameters());
            } catch (Exception e) {
              Log.e(TAG, "Error getting camera parameters");
              bcam.reportError(CameraHelper.CameraError2.Error_Configuration_Failed);
              return false;
            }

            // Select continuous-picture focus mode when available
            if (bcam.isFocusModeSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
              params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            // The bits per pixel of the preview format are kept for sizing callback buffers in
            // setupPreviewCallback.
            bcam.pixelFormat = new PixelFormat();
            PixelFormat.getPixelFormatInfo(params.getPreviewFormat(), bcam.pixelFormat);

            try{
              bcam.camera.setParameters(params);
            } catch (Exception e) {
              Log.e(TAG, "Exception while setting camera parameters, params: " + params.flatten(), e);
              bcam.reportError(CameraHelper.CameraError2.Error_Configuration_Failed);
              return false;
            }

            // The denoise key goes in a second setParameters call, so a rejection still leaves the
            // focus settings from the first call. Any Throwable is ignored.
            try {
              String denoisePreference = "denoise-off";//turn off denoise
              params.set("denoise", denoisePreference);

              //apply camera attributes (again)
              bcam.camera.setParameters(params);
            } catch (Throwable e) {
              Log.e(TAG, "Exception while setting denoise parameter, ignoring the exception & continuing", e);
            }

            bcam.updateDisplayOrientation();

            try {
              // The preview is stopped before the texture is attached.
              bcam.camera.stopPreview();
              bcam.camera.setPreviewTexture(texture);
            }
            catch (IOException ex) {
              // The error is only reported when the texture is the one already set
              if (bcam.texture == texture) {
                bcam.reportError(CameraHelper.CameraError2.Error_IO_Exception);
                ex.printStackTrace();
              }
              return false;
            }


            // Re-read so the cached values reflect what the driver accepted rather than what was
            // requested.
            params = bcam.fetchParameters();

            // previewFormat is a static BaseCamera field shared by all instances.
            previewFormat = params.getPreviewFormat();
            bcam.cameraPreviewSize = params.getPreviewSize();

            bcam.autoFocusSupported = bcam.isFocusModeSupported(Camera.Parameters.FOCUS_MODE_AUTO);

            bcam.torchSupported = bcam.supportsTorch(params);

            bcam.parametersReady = true;
            bcam.parameters = params;

            // Iterating the synchronized list requires holding its lock. A listener that throws is
            // skipped so the rest are still notified.
            synchronized (bcam.listeners) {
              for (CameraAvailableListener listener : bcam.listeners) {
                try {
                  listener.onCameraAvailable();
                } catch (Exception e) {
                }
              }
            }
        }
        else {
          Log.e(TAG, "Couldn't acquire camera");
          bcam.torchSupported = false;
          bcam.reportError(CameraHelper.CameraError2.Error_No_Cameras_Available);
          success = false;
        }
      }
      else {
        Log.e(TAG, "Attempting to open camera that is already open.");
      }

    return success;
  }

  /**
   * Begins preview by starting the camera
   */
  private static void beginPreview(CameraWrapper cam) {

    // previewRunning is set only after startPreview returns. A failure reports Error_IO_Exception
    // and leaves it false.
    if(cam.camera != null && !cam.previewRunning) {
      try {
        cam.camera.startPreview();
        cam.previewRunning = true;
        if (cam.flashPending) {  // The user may have requested the flash be enabled before the preview had started
          cam.applyFlashMode();
        }

      } catch (RuntimeException e) {
        cam.reportError(CameraHelper.CameraError2.Error_IO_Exception);
        e.printStackTrace();
      }

    }
  }


  /**
   * Configure the preview callback
   */
  private static void setupPreviewCallback(CameraWrapper cam) {

    // Needs a running preview and a known preview size; otherwise the command is dropped.
    if (cam.camera == null || !cam.previewRunning || cam.cameraPreviewSize == null) {
      return;
    }

    cam.previewCallback.setPreviewSize(previewFormat, cam.cameraPreviewSize);

    // Bytes per frame. For example, 1280x720 at 12 bits per pixel gives 1280*720*12/8 = 1,382,400.
    int frameSize = (cam.cameraPreviewSize.width * cam.cameraPreviewSize.height * cam.pixelFormat.bitsPerPixel) / 8;

    int callbackBuffersAdded = 0;
    // Up to 3 buffers are queued. A failed allocation only means fewer buffers.
    for (int i=0; i< 3; i++) {

      // Try to reserve a preview callback buffer -- if we fail, just do a normal non-buffered callback
      byte[] previewBuffer = null;
      try {
        previewBuffer = new byte[frameSize];
      } catch (OutOfMemoryError ex) {
        // Collect after an OutOfMemoryError so the next allocation has more room.
        System.gc();
      }

      if (previewBuffer != null) {
        ++callbackBuffersAdded;
        cam.camera.addCallbackBuffer(previewBuffer);
      }

    }

    if (callbackBuffersAdded != 0) {
      cam.camera.setPreviewCallbackWithBuffer(cam.previewCallback); // Use the preview buffers
    }
    else {
      cam.camera.setPreviewCallback(cam.previewCallback); // Use the "old" preview method which will allocate a new buffer for every frame
    }


  }



  /**
   * Used to set display orientation for proper preview
   */
  private void updateDisplayOrientation() {
    if(camera == null) {
      return;
    }

    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    // Uses camera 0, the same ID that openCameraNow opens.
    Camera.getCameraInfo(0, cameraInfo);

    // The display rotation is taken as 0
    int absOrientation = (cameraInfo.orientation - 0 + 360) % 360;

    // setDisplayOrientation is called only when the angle differs from the last one applied, or
    // none has been applied.
    if (lastOrientation == -1 || absOrientation != lastOrientation) {
      camera.setDisplayOrientation(absOrientation);
      lastOrientation = absOrientation;
    }
  }


  /**
   * This class is responsible for most of the camera work. Commands are posted to its handler and
   * executed on this thread according to the current camera state.
   */
  private static class CameraWorkerThread extends HandlerThread {
    /**
     * State values: 0 closed, 1 open with preview stopped, 2 preview running. Only handleCommand
     * changes state.
     */
    private final CameraWrapper owner;
    private int state;

    private Handler handler;

    /**
     * Commands posted before the looper is ready wait here. The lock makes creating the handler
     * and flushing this queue atomic with respect to postCommand.
     */
    private final ConcurrentLinkedQueue<CameraMessage> pending = new ConcurrentLinkedQueue<CameraMessage>();
    private final Semaphore lock =  new Semaphore(1);

    CameraWorkerThread(CameraWrapper owner) {
      super("CameraWorkerThread");
      this.owner = owner;
      state = 0;
    }


    /**
     * Posts a start preview command to the camera worker thread.
     */
    void requestStartPreview() {
      postCommand(1, null);
    }

    /**
     * Posts a stop preview command to the camera worker thread.
     */
    void requestStopPreview() {
      postCommand(2, null);
    }

    @Override
    protected void onLooperPrepared() {
      super.onLooperPrepared();
      try {
        lock.acquire();

        handler = new Handler(getLooper()) {

          @Override
          public void handleMessage(Message msg) {
            // Message codes differ from handleCommand ids. This switch maps one to the other; for
            // example, message 2 (stop preview) becomes command 7.
            switch(msg.what) {
              case 1: // start preview
                handleCommand(CameraWorkerThread.this, 1, null);
                break;

              case 2: // stop preview
                handleCommand(CameraWorkerThread.this, 7, null);
                break;

              case 3: // display orientation
                handleCommand(CameraWorkerThread.this, 2, null);
                break;

              case 4: // open camera
                PreviewRequest payload = (PreviewRequest)msg.obj;
                handleCommand(CameraWorkerThread.this, 0, payload);
                break;

              case 7: // release camera
                handleCommand(CameraWorkerThread.this, 8, msg.obj);
                break;

              case 8: // set up the preview callback
                handleCommand(CameraWorkerThread.this, 3, null);
                break;

              case 9: // trigger auto focus
                handleCommand(CameraWorkerThread.this, 4, null);
                break;

              case 10: // prepare auto focus
                handleCommand(CameraWorkerThread.this, 5, null);
                break;

              case 11: // set torch
                handleCommand(CameraWorkerThread.this, 6, msg.obj);
                break;

              default:
                dispatchMessage(msg);
            }
          }
        };


        CameraMessage msg;

        // Flushed while the lock is still held, so commands posted meanwhile wait behind these and
        // keep their order.
        while ((msg = this.pending.poll()) != null) {
          handler.obtainMessage(msg.what, msg.payload).sendToTarget();
        }


      }
      catch (InterruptedException e) {
        e.printStackTrace();

      } finally {
        lock.release();
      }
    }

    /**
     * Sends the command to the handler, or queues it until the handler has been created
     */
    private void postCommand(int what, Object payload) {
      try {
        lock.acquire();
        // handler is null only until onLooperPrepared runs. Reading it under the lock keeps a new
        // command from overtaking queued ones.
        if (handler != null) {

          handler.obtainMessage(what, payload).sendToTarget();

        } else {
          pending.add(new CameraMessage(what, payload));
        }

      } catch (InterruptedException e) {
        e.printStackTrace();

      } finally {
        lock.release();
      }


    }
    void requestSetupPreview() {
      postCommand(8, null);
    }


    /**
     * Releases the camera
     */
    void requestRelease(Semaphore done) {

      try {
        // Drops start preview and open messages already in the handler so they cannot run after
        // the release. If no handler exists yet, the NullPointerException is caught and the
        // release is queued anyway.
        handler.removeMessages(1); // start preview
        handler.removeMessages(4); // open camera
      } catch (NullPointerException e) {
        e.printStackTrace();
      }

      postCommand(7, done);

    }


    /**
     * Request to open the camera and configure the preview
     */
    void requestOpen(PreviewRequest command) {
      postCommand(4, command);
    }

    /**
     * Enables or disables the torch
     */
    void requestTorch(boolean torchOn) {
      // Boxed to Boolean. handleCommand ignores a null payload.
      postCommand(11, torchOn);
    }




    /**
     * Commands: 0 open, 1 begin preview, 2 display orientation, 3 set up preview callback,
     * 4 trigger auto focus, 5 prepare auto focus, 6 set torch, 7 stop preview, 8 release
     */
    static void handleCommand(CameraWorkerThread self, int messageId, Object payload) {
      // Commands not listed under the current state are dropped. Only open (0) and torch (6) are
      // accepted while closed.
      boolean bHandled = false;

      switch(self.state) {
        case 0: // The camera is closed
          switch (messageId) {
            case 0:
              // A failed open leaves the state at 0, so another open can be tried.
              if (payload != null) {
                PreviewRequest request = (PreviewRequest) payload;
                bHandled = openCameraNow(self.owner, request.texture, request.container, request.handler);
                if (bHandled) {
                  self.state = 1;
                } else if (self.owner.camera != null) {
                  self.owner.camera.release();
                  self.owner.camera = null;
                  CameraWrapper.lastOrientation = -1;
                  self.owner.parameters = null;
                }
              }
              break;

            // Some callers may attempt to turn on the torch
            case 6:
              if (payload != null) {
                // The camera is closed, so this only records the request. beginPreview applies it
                // once the preview starts.
                setTorchNow(self.owner, (Boolean) payload);
              }
              break;
          }

          break;

        case 1: // The camera is open, the preview is stopped
          switch (messageId) {
            case 1:
              beginPreview(self.owner);
              if (self.owner.previewRunning) {
                self.state = 2;
              }
              break;

            case 2:
              if (payload != null) {
                self.owner.updateDisplayOrientation();
              }
              break;


            case 6:
              if (payload != null) {
                setTorchNow(self.owner, (Boolean) payload);
              }
              break;

            case 8:
              if (payload != null) {
                releaseCamera(self.owner, (Semaphore) payload);
                self.state = 0;
                bHandled = true; // Already handled the semaphore in the line above
              }
              break;
          }

          break;

        case 2: // The preview is running
          switch (messageId) {
            case 2:
              if (payload != null) {
                self.owner.updateDisplayOrientation();
              }
              break;

            case 7:
              stopPreviewNow(self.owner);
              self.state = 1;
              break;

            case 6:
              if (payload != null){
                setTorchNow(self.owner, (Boolean)payload);
              }
              break;

            case 3:
              setupPreviewCallback(self.owner);
              break;

            case 4:
              triggerAutoFocus(self.owner);
              break;

            case 5:
              prepareAutoFocus(self.owner);
              break;

            case 8:
              if (payload != null) {
                stopPreviewNow(self.owner);
                releaseCamera(self.owner, (Semaphore) payload);
                self.state = 0;
                bHandled = true; // Already handled the semaphore in the line above
              }
              break;
          }

          break;

      }

      // Make sure that the requester's semaphore is released
      if (!bHandled && messageId == 8) {
        // This covers release commands that the current state does not accept, so closeCamera is
        // not left blocked.
        Semaphore done = (Semaphore)payload;
        if (done != null) {
          done.release();
        }

      }

    }

  }

  /**
   * A command posted before the worker's handler existed. what holds a message code, not a
   * handleCommand id.
   */
  private static class CameraMessage {
    final int what;
    final Object payload;

    CameraMessage(int what, Object payload) {
      this.what = what;
      this.payload = payload;
    }
  }

  /**
   * Payload of the open message. openCameraNow uses only texture.
   */
  private static class PreviewRequest {
    SurfaceTexture texture;
    ViewGroup container;
    Handler handler;
  }


}
