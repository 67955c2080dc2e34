/*
 * Feeds Camera2 images into a shared FrameBuffer and a CameraHelper, and falls back to the base
 * CameraPreview when Camera2 handling is not set up or the session fails to start.
 * setupFrameHandling enables the Camera2 path. startCamera then stops any old FrameProcessor,
 * resets the queue, starts a session on Camera2Wrapper and launches a fresh FrameProcessor. Images
 * arrive through two limiters: PreviewCaptureCallback forwards them to CameraHelper, while the
 * inline limiter copies SENSOR_RAW planes into pooled ImagePlane arrays and swaps the new frame
 * into the FrameBuffer. Image work runs on imageHandler's thread, and both queue swaps and helper
 * dispatch hold the preview's lock.
 */
package com.talbemex.capture.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;

/**
 * Camera preview that uses the Camera2 API to provide images to the scanning process.
 */
class Camera2Preview extends CameraPreview {

  /**
   * Used only as the name of the image handler thread.
   */
  private static final String TAG = "com.talbemex.capture.camera.u";

  public static final int DEFAULT_FLAGS = 0;

  private FrameProcessor frameThread = null;
  /**
   * Shared FrameBuffer from getInstance. Its exchange slot holds the newest frame, and its frames
   * queue is drained of backlog.
   */
  private FrameBuffer frameQueue = null;
  /**
   * Pool of ImagePlane arrays, created lazily by obtainPlanes on the first SENSOR_RAW frame.
   * recycleFrame and releaseFrames return nothing to it while it is null.
   */
  private BufferPool planePool = null;

  /**
   * Handler on handlerThread where image work is posted. It is null after stopCamera, and
   * PreviewCaptureCallback checks for that before posting.
   */
  Handler imageHandler;

  private HandlerThread handlerThread;

  Camera2Wrapper camera;

  /**
   * Create a new preview.
   *
   * @param context  The context.
   * @param attrs    View attributes.
   */
  public Camera2Preview(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupFrameHandling();
  }

  /**
   * Create a new preview.
   *
   * @param context  The context.
   */
  public Camera2Preview(Context context) {
    super(context);
    setupFrameHandling();
  }

  /**
   * frame.data must be the ImagePlane array that obtainPlanes handed out.
   */
  static void recycleFrame(Camera2Preview outer, CameraFrame frame) {
    if (outer.planePool != null) {
      outer.planePool.release((ImagePlane[]) frame.data);
    }
  }

  /**
   * Only SENSOR_RAW gets a plane array; any other format gets null, and then no frame is built.
   * The pool takes the capacity of the first call and is kept for later calls even if capacity
   * changes.
   */
  static ImagePlane[] obtainPlanes(Camera2Preview outer, FrameFormat format, int capacity) {
    ImagePlane[] planes = null;
    if (format == FrameFormat.SENSOR_RAW) {
      if (outer.planePool == null) {
        outer.planePool = new BufferPool(capacity);
      }
      planes = outer.planePool.acquire();
    }
    return planes;
  }

  /**
   * Puts frame into the exchange slot under the preview's lock. The frame it displaces and every
   * queued frame have their planes returned to the pool.
   */
  static void releaseFrames(Camera2Preview outer, CameraFrame frame) {
    synchronized (outer) {
      CameraFrame replacement = outer.frameQueue.exchange(frame);
      if (replacement != null && outer.planePool != null) {
        outer.planePool.release((ImagePlane[]) replacement.data);
      }
      // clear any backlog frames
      CameraFrame left;
      while ((left = outer.frameQueue.frames.poll()) != null) {
        if (outer.planePool != null) {
          outer.planePool.release((ImagePlane[]) left.data);
        }
      }
    }
  }

  /**
   * Waits up to 500 ms for the thread. The field is cleared even if the thread is still running or
   * the wait was interrupted.
   */
  private void stopPreviewThread() {
    if (this.frameThread != null) {
      this.frameThread.requestStop();
      try {
        this.frameThread.join(500);
      } catch (InterruptedException e) {
        // give up waiting for the frame thread
      }
      this.frameThread = null;
    }
  }

  private void setupFrameHandling() {
    // Camera2 handling is set up only outside edit mode, when focus is supported and a current
    // camera exists. Otherwise the flags stay unset here, and start/stop use the base class.
    if (!isInEditMode() && BaseCamera.isFocusSupported() && BaseCamera.getCurrent() != null) {
      setSurfaceTextureListener(this);
      frameQueue = FrameBuffer.getInstance();
      frameThread = new FrameProcessor();
      frameThread.start();
      // surfaceInitialized stops initializeSurface from repeating this setup and starting a second
      // thread.
      surfaceInitialized = true;
      cameraEnabled = true;
    }
  }

  boolean startCaptureSession() {

    // With no wrapper instance this returns false, and startCamera then falls back to the base
    // preview.
    this.camera = Camera2Wrapper.peekInstance();

    if (this.camera == null) return false;

    this.camera.addListener( cameraListener);

    // The handler thread is created once and reused on later starts until stopCamera quits it.
    if (this.handlerThread == null) {
      this.handlerThread = new HandlerThread(TAG);
      this.handlerThread.start();
      this.imageHandler = new Handler(this.handlerThread.getLooper());
    }

    // The texture is assigned before capture starts, because OpenCameraRunnable's onOpened reads
    // it to set the buffer size.
    this.camera.texture = surfaceTexture;

    CameraHelper helper = this.camera.getHelper();

    final PreviewCaptureCallback callback = new PreviewCaptureCallback(this, this.camera.getMaxImages(), helper);

    this.camera.setCallbacks(callback, new InFlightLimiter(this.camera.getMaxImages()) {
      int frameCount = 0;

      @Override
      public void processImage(final Image image, final FrameFormat format, final CaptureResult result)  {
        Camera2Preview.this.imageHandler.post(new Runnable () {
          @Override
          public void run() {
            // held records whether this run still owns a limiter slot, so the catch closes the
            // image and releases only when the normal close and release have not happened.
            boolean held = false;
            try {
              acquire();
              held = true;
              // return the planes of any queued frames to the pool
              CameraFrame frame;
              while ((frame = Camera2Preview.this.frameQueue.frames.poll()) != null) {
                recycleFrame(Camera2Preview.this, frame);
              }

              final Image.Plane[] plane = image.getPlanes();

              // Row stride and buffer capacity come from plane 0 only, and capacity sizes the pool
              // on first use.
              final int rowStride = plane[0].getRowStride();
              final int width = image.getWidth();
              final int height = image.getHeight();
              final int capacity = plane[0].getBuffer().capacity();

              ImagePlane planes[] = obtainPlanes(Camera2Preview.this, format, capacity);

              // In a reused array, existing ImagePlane objects are refilled in place, and empty
              // slots get a new ImagePlane built from the image plane.
              if (format == FrameFormat.SENSOR_RAW && planes != null) {
                for (int i = 0; i < plane.length; i++) {
                  if (planes[i] != null) {
                    planes[i].updateFromPlane(plane[i]);
                  }
                  else {
                    planes[i] = new ImagePlane(plane[i]);
                  }
                }
              }

              // The image and limiter slot are given back before the frame is queued under the
              // preview's lock.
              image.close();
              release();
              held = false;

              if (planes != null) {
                // Frames are always tagged SENSOR_RAW, the only format for which planes exist.
                CameraFrame cameraFrame = new CameraFrame(planes, width, height, rowStride, FrameFormat.SENSOR_RAW, false);
                cameraFrame.captureResult = result;
                releaseFrames(Camera2Preview.this, cameraFrame);
              }
            }
            catch (IllegalStateException e) {
              // image is not valid anymore
              if (held) {
                image.close();
                release();
              }
            }
          }
        });
      }

      // Because of the post-increment, calls 0, 3, 6… pass: the first image is accepted and the
      // next two are refused.
      @Override
      public boolean canAccept() {
        // accept every third frame
        return frameCount++ % 3 == 0;
      }
    });

    // cameraRunning holds startCapture's result, which startCamera uses to choose between the
    // Camera2 path and the fallback.
    cameraRunning = this.camera.startCapture();

    return cameraRunning;
  }

  @Override
  public void initializeSurface() {
    super.initializeSurface();
    // Sets up the Camera2 path late when the constructor skipped it, for example when no current
    // camera existed then.
    if (!surfaceInitialized) {
      setupFrameHandling();
    }
  }

  @Override
  public boolean isCameraRunning() {
    return cameraRunning;
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
    super.onSurfaceTextureAvailable(st, width, height);
    // A surface that appears while capture is stopped is cleared at once.
    if (!cameraRunning) {
      clearTextureSurface();
    }
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
    boolean destroyed = super.onSurfaceTextureDestroyed(st);
    // Losing the texture marks capture as stopped, so isCameraRunning returns false and a later
    // onSurfaceTextureAvailable clears the new surface.
    cameraRunning = false;
    return destroyed;
  }

  @Override
  public synchronized boolean startCamera() {
    // Each start replaces the frame thread and resets the queue before capturing. Returns true
    // after a Camera2 start; the fallback returns the base result.
    if (cameraEnabled) {
      if (frameThread != null) {
        stopPreviewThread();
      }
      frameQueue.reset();
      if (!startCaptureSession()) {
        // If the session does not start, frameThread stays null from stopPreviewThread and the
        // base class handles the start.
        return super.startCamera();
      }
      frameThread = new FrameProcessor();
      frameThread.start();
      return true;
    }
    return super.startCamera();
  }

  @Override
  public synchronized void stopCamera() {
    if (cameraEnabled) {
      stopPreviewThread();
      // The frame thread stops first, then the camera. Nulling imageHandler makes
      // PreviewCaptureCallback close new images instead of posting them. quitSafely still runs the
      // already-posted clear task.
      frameQueue.reset();
      if (this.camera != null) {
        this.camera.shutdown();
        this.camera.removeListener(this.cameraListener);
      }
      if (this.imageHandler != null) {
        this.imageHandler.post(new ClearCallbacksRunnable(this, this.imageHandler));
        this.imageHandler = null;
      }
      if (this.handlerThread != null) {
        this.handlerThread.quitSafely();
        this.handlerThread = null;
      }
      this.cameraRunning = false;
    }
    else {
      super.stopCamera();
    }
  }
}
