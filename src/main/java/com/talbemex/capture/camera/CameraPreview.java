package com.talbemex.capture.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talbemex.dms.internal.SdkInitProvider;
import sdk.settings.KbManager;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * A TextureView that shows the camera preview; starting and stopping the camera is funnelled
 * through a handler bound to the main looper.
 */
class CameraPreview extends TextureView implements TextureView.SurfaceTextureListener
{
  private BroadcastReceiver screenReceiver;
  private FrameProcessor previewThread = null;
  private FrameBuffer frameBuffer = null;
  private CameraWrapper cameraHandle = null;
  int windowVisibility = VISIBLE;
  SurfaceTexture surfaceTexture = null;
  private WeakReference<PendingFrame> pendingFrame = null;
  private final Matrix transformMatrix = new Matrix();
  private RectF visibleRegion = new RectF( 0, 0, 1, 1 );
  /**
   * The handler keeps only a weak reference back to this view, so queued messages do not keep the
   * view alive.
   */
  final CameraHandler handler = new CameraHandler( this );
  boolean cameraEnabled = true;
  boolean cameraRunning = false;
  boolean surfaceInitialized = false;
  boolean initialized = false;
  final CameraAvailableListener cameraListener = new CameraAvailableListener()
  {
    @Override
    public void onCameraAvailable()
    {
      // Posted instead of run inline so the transform is always applied on the main thread.
      handler.post( new ApplyPreviewSizeTask( CameraPreview.this ) );
    }
  };

  /**
   * Constructor.
   *
   * @param context
   *          The context.
   */
  public CameraPreview( Context context )
  {
    super( context );
    initComponents();
  }

  /**
   * Constructor.
   *
   * @param context
   *          The context.
   * @param attrs
   *          The set of attributes.
   */
  public CameraPreview( Context context, AttributeSet attrs )
  {
    super( context, attrs );
    cameraRunning = false;
    surfaceInitialized = false;
    initComponents();
  }

  /**
   * Allocates required resources.
   */
  private void initComponents()
  {
    // Components are wired up only outside edit mode, when focus support is reported as absent and
    // a current camera exists; otherwise cameraHandle stays null and startCamera returns false.
    if( !isInEditMode() && !BaseCamera.isFocusSupported() && BaseCamera.getCurrent() != null )
    {
      cameraRunning = false;

      cameraHandle = CameraWrapper.peekInstance();
      frameBuffer = FrameBuffer.getInstance();
      surfaceInitialized = true;
      cameraEnabled = false;
    }
  }

  /**
   * Stops the preview thread.
   */
  private void stopPreviewThread()
  {
    if( previewThread != null )
    {
      previewThread.requestStop();
      try
      {
        // Waits at most 500 ms; the reference is dropped even if the thread is still running or
        // the wait is interrupted.
        previewThread.join( 500 );
      }
      catch( InterruptedException exception )
      {
        // Give up waiting for the thread.
      }
      finally
      {
        previewThread = null;
      }
    }
  }

  /**
   * Checks whether the camera is currently busy.
   *
   * @return True if in use.
   */
  boolean isCameraBusy()
  {
    BaseCamera camera = BaseCamera.getCurrent();

    // With no current camera this reports not busy.
    return camera != null ? !camera.isTextureUnset( (SurfaceTexture)null ) : false;
  }

  /**
   * Returns the region of the preview with valid content. This excludes any totally-black "letterbox" regions, for example.
   *
   * @return The visible region.
   */
  public RectF getVisibleRegion()
  {
    return visibleRegion;
  }

  /**
   * Prepares the preview to use the camera.
   */
  void initializeSurface()
  {
    if( !surfaceInitialized )
    {
      initComponents();
    }
  }

  /**
   * Checks if the camera is currently running.
   *
   * @return True if running.
   */
  public boolean isCameraRunning()
  {
    return cameraRunning;
  }

  /**
   * Checks if the preview surface has been initialized.
   *
   * @return True if initialized.
   */
  public boolean isSurfaceInitialized()
  {
    return surfaceInitialized;
  }

  @Override
  public void onSurfaceTextureAvailable( SurfaceTexture surfaceTexture, int width, int height )
  {
    Context context = SdkInitProvider.getAppContext();

    // Registered on the application context at most once per view; onSurfaceTextureDestroyed
    // unregisters it.
    if( !isInEditMode() && screenReceiver == null )
    {
      IntentFilter filter = new IntentFilter();
      filter.addAction( Intent.ACTION_SCREEN_ON );
      filter.addAction( Intent.ACTION_SCREEN_OFF );
      screenReceiver = new ScreenStateReceiver( this );
      context.registerReceiver( screenReceiver, filter );
    }

    PendingFrame frame = ( pendingFrame != null ) ? pendingFrame.get() : null;

    if( frame != null )
    {
      // Cancels the queued retry for this frame so it cannot deliver an old texture later.
      handler.removeMessages( CameraHandler.DELAYED_START, frame );
      // A deferred texture that differs from the newly available one is released; the same texture
      // is kept.
      if( surfaceTexture != frame.texture )
      {
        frame.texture.release();
      }
      pendingFrame = null;
    }

  }

  @Override
  public void onSurfaceTextureSizeChanged( SurfaceTexture surfaceTexture, int i, int i1 )
  {

  }

  @Override
  public boolean onSurfaceTextureDestroyed( SurfaceTexture surfaceTexture )
  {
    PendingFrame frame = ( pendingFrame != null ) ? pendingFrame.get() : null;

    // Only a pending start for the texture being destroyed is cancelled.
    if( frame != null && frame.texture.equals( surfaceTexture ) )
    {
      handler.removeMessages( CameraHandler.DELAYED_START, frame );
      pendingFrame = null;
    }
    Context context = SdkInitProvider.getAppContext();

    if( screenReceiver != null )
    {
      context.unregisterReceiver( screenReceiver );
      screenReceiver = null;
    }
    // Returning true tells TextureView that no more rendering happens on this texture after this
    // call.
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated( SurfaceTexture surfaceTexture )
  {
  }

  @Override
  public void onWindowVisibilityChanged( int visibility )
  {
    // Written under the view's lock; ScreenStateReceiver reads it to decide whether to start or
    // stop.
    synchronized( this )
    {
      windowVisibility = visibility;
    }
    super.onWindowVisibilityChanged( visibility );
  }

  /**
   * Starts the preview camera.
   */
  public synchronized boolean startCamera()
  {
    // Returns false when no camera handle exists or when starting the preview threw.
    if( cameraHandle == null )
    {
      return false;
    }
    ViewGroup parent = (ViewGroup)getParent();

    // An earlier frame thread is asked to stop and the frame buffer is reset before the camera is
    // reopened and a new FrameProcessor is created.
    stopPreviewThread();
    frameBuffer.reset();
    cameraHandle.addListener( cameraListener );
    cameraHandle.openCamera( surfaceTexture, parent, handler );

    try
    {
      // A failure here is printed, cameraRunning is cleared and false is returned; no frame thread
      // starts if either call threw.
      cameraRunning = cameraHandle.startPreview();
      cameraHandle.setupPreview();
      previewThread = new FrameProcessor();
      previewThread.start();
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
      cameraRunning = false;
      return false;
    }
    return true;
  }

  /**
   * Stops the preview camera
   */
  public synchronized void stopCamera()
  {
    if( cameraHandle == null )
    {
      return;
    }

    try
    {
      stopPreviewThread();
      if( frameBuffer != null )
      {
        frameBuffer.reset();
      }
      try
      {
        cameraHandle.stopPreview();
      }
      finally
      {
        cameraHandle.removeListener( cameraListener );
        cameraHandle.closeCamera();
      }
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }
    // Cleared even if stopping the preview or closing the camera threw.
    cameraRunning = false;
  }

  /**
   * Handler for camera messages, running on the main thread.
   */
  static class CameraHandler extends Handler
  {
    private final WeakReference<CameraPreview> owner;

    CameraHandler( CameraPreview preview )
    {
      // Bound to the main looper, so every message runs on the UI thread whichever thread sent it.
      super( Looper.getMainLooper() );
      owner = new WeakReference<>( preview );
    }

    @Override
    public void handleMessage( Message msg )
    {
      CameraPreview camera = owner.get();

      // Messages that arrive after the view has been collected are dropped.
      if( camera != null )
      {
        switch( msg.what )
        {
          case START_CAMERA:
            camera.startCamera();
            break;
          case STOP_CAMERA:
            camera.stopCamera();
            break;
          case TEXTURE_READY:
            camera.handler.post( new ApplyPreviewSizeTask( camera ) );
            break;
          case DELAYED_START:
            PendingFrame frame = (PendingFrame)msg.obj;

            if( frame != null )
            {
              if( camera.canUseTexture( frame.texture ) )
              {
                frame.source.onSurfaceTextureAvailable( frame.texture, frame.width, frame.height );
                camera.pendingFrame = null;
              }
              else
              {
                // Retries every 100 ms with no limit until the camera can take the texture or the
                // message is removed.
                sendMessageDelayed( obtainMessage( DELAYED_START, frame ), 100 );
              }
            }
            break;
          case READY:
            CameraHelper helper = CameraSurfaceRepository.getInstance().getHelperFor( (CameraTextureView)owner.get() );
            if( helper != null )
            {
              CameraReadyCallback readyCallback = helper.getReadyCallback();
              if( readyCallback != null )
              {
                readyCallback.onCameraReady();
              }
            }
            break;
          default:
            dispatchMessage( msg );
            break;
        }
      }
    }

    /**
     * Message codes; ScreenStateReceiver and ApplyPreviewSizeTask post these as well.
     */
    static final int START_CAMERA = 1000;
    static final int STOP_CAMERA = 1001;
    static final int TEXTURE_READY = 1002;
    static final int DELAYED_START = 1003;
    static final int READY = 1004;
  }

  /**
   * Adjusts the preview transform based on the camera orientation information.
   *
   * @param preview
   *          The preview.
   * @param frameWidth
   *          The frame width.
   * @param frameHeight
   *          The frame height.
   */
  static void updateTransform( CameraPreview preview, int frameWidth, int frameHeight )
  {
    // Starts from the identity transform so nothing from the previous orientation carries over.
    preview.transformMatrix.reset();
    preview.setTransform( preview.transformMatrix );
    WindowManager manager = (WindowManager)SdkInitProvider.getAppContext().getSystemService( Context.WINDOW_SERVICE );
    // getRotation returns a Surface.ROTATION_* index from 0 to 3; times 90 gives degrees, so
    // ROTATION_270 becomes 270.
    int displayRotation = manager != null ? manager.getDefaultDisplay().getRotation() * 90 : 0;

    int deviceRotation = 0;
    BaseCamera camera = BaseCamera.getCurrent();
    if( camera != null )
    {
      deviceRotation = camera.getOrientation();
    }
    int viewWidth = preview.getWidth();
    int viewHeight = preview.getHeight();
    // Counter-rotates the display: a display rotation of 90 gives a view rotation of 270.
    int viewRotation = ( 360 - displayRotation ) % 360;

    // Example: view rotation 270 plus camera orientation 90 gives 0, so the frame axes are not
    // swapped.
    int finalRotation = ( viewRotation + deviceRotation ) % 360;

    boolean swapAxes = finalRotation == 90 || finalRotation == 270;
    boolean shouldScale = viewRotation == 90 || viewRotation == 270;
    float frameHorz = swapAxes ? frameHeight : frameWidth;
    float frameVert = swapAxes ? frameWidth : frameHeight;
    float fitH = viewWidth / frameHorz;
    float fitV = viewHeight / frameVert;
    // Center-crop: the larger fit factor makes the frame cover the whole view and the other axis
    // spills over. Example: view 1000x2000 and frame 1500x2000 after swapping give fitH 0.667,
    // fitV 1.0, scale 1.0, cropHorz 1.5, cropVert 1.0.
    float scale = Math.max( fitH, fitV );
    float cropHorz = scale / fitH;
    float cropVert = scale / fitV;
    // When the view itself is rotated by 90 or 270 its width and height trade places, so the
    // aspect ratio stretches the result back onto the view.
    float finalScaleHorz = shouldScale ? (float)viewWidth / viewHeight : 1f;
    float finalScaleVert = shouldScale ? (float)viewHeight / viewWidth : 1f;

    finalScaleHorz *= cropHorz;
    finalScaleVert *= cropVert;

    preview.transformMatrix.setRotate( viewRotation, viewWidth / 2.f, viewHeight / 2.f );
    preview.transformMatrix.postScale( finalScaleHorz, finalScaleVert, viewWidth / 2.f, viewHeight / 2.f );

    // frameHorz / cropHorz / frameHorz equals 1 / cropHorz, so with cropHorz 1.5 the left edge is
    // (1 - 0.667) / 2, about 0.167, and the region spans 0.167 to 0.833.
    float left = ( 1 - frameHorz / cropHorz / frameHorz ) / 2;
    float top = ( 1 - frameVert / cropVert / frameVert ) / 2;
    float horzDiff = 1 - 2 * left;
    float vertDiff = 1 - 2 * top;

    // A visible span below 15% is replaced by the central 15% of the frame, 0.425 to 0.575.
    if( horzDiff < 0.15f )
    {
      left = 0.425f;
    }
    if( vertDiff < 0.15f )
    {
      top = 0.425f;
    }
    preview.visibleRegion = new RectF( left, top, 1 - left, 1 - top );
    preview.setTransform( preview.transformMatrix );

    // READY fires the helper's ready callback only once the transform and visible region are in
    // place.
    preview.handler.obtainMessage( CameraHandler.READY ).sendToTarget();
  }

  /**
   * Checks whether a specific texture differs from the current camera surface.
   *
   * @param texture
   *          The texture to check.
   *
   * @return True if a camera exists and this is not its current surface.
   */
  boolean differsFromCameraTexture( SurfaceTexture texture )
  {
    BaseCamera camera = BaseCamera.getCurrent();
    boolean rc = false;

    if( camera != null )
    {
      rc = camera.texture != texture;
    }
    return rc;
  }

  /**
   * Hands the texture to the view after a short delay, retrying until the camera can use it.
   *
   * @param view
   *          Pointer to the view.
   * @param surfaceTexture
   *          Texture object.
   * @param width
   *          The image width.
   * @param height
   *          The image height.
   */
  void scheduleCameraStart( CameraTextureView view, SurfaceTexture surfaceTexture, int width, int height )
  {
    // Keeps at most one deferred start queued; any earlier one is dropped.
    handler.removeMessages( CameraHandler.DELAYED_START );

    PendingFrame pendingFrame = new PendingFrame( view, surfaceTexture, width, height );
    Message msg = handler.obtainMessage( CameraHandler.DELAYED_START, pendingFrame );
    handler.sendMessageDelayed( msg, 100 );

    // Held weakly; the queued message keeps the frame alive until it is handled or removed.
    this.pendingFrame = new WeakReference<>( pendingFrame );
  }

  /**
   * Checks whether the input texture can be used on the camera.
   *
   * @param texture
   *          The texture to check.
   *
   * @return True to use on the camera.
   */
  boolean canUseTexture( SurfaceTexture texture )
  {
    // Usable when a camera exists, settings are ready, and the camera is either not busy or its
    // current texture is a different one.
    return BaseCamera.getCurrent() != null && KbManager.getInstance().isSettingsReady() && ( !isCameraBusy() || differsFromCameraTexture( texture ) );
  }

  /**
   * Plots on the texture surface to clear it.
   */
  void clearTextureSurface()
  {
    // Does nothing until a surface texture has been assigned.
    if( surfaceTexture == null )
    {
      return;
    }
    EGL10 egl10 = (EGL10)EGLContext.getEGL();
    EGLDisplay display = egl10.eglGetDisplay( EGL10.EGL_DEFAULT_DISPLAY );
    // A temporary EGL display, context and window surface are set up to draw one opaque black
    // frame, then all are torn down.
    egl10.eglInitialize( display, null );
    int[] configSpec = { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, 0x00000004, EGL10.EGL_NONE, 0, EGL10.EGL_NONE };
    EGLConfig[] configs = new EGLConfig[1];
    int[] numConfig = new int[1];
    egl10.eglChooseConfig( display, configSpec, configs, 1, numConfig );
    EGLConfig config = configs[0];
    int contextAttrs[] = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
    EGLContext context = egl10.eglCreateContext( display, config, EGL10.EGL_NO_CONTEXT, contextAttrs );
    int surfaceAttrs[] = { EGL10.EGL_NONE };
    EGLSurface surface = egl10.eglCreateWindowSurface( display, config, surfaceTexture, surfaceAttrs );
    egl10.eglMakeCurrent( display, surface, surface, context );
    GLES20.glClearColor( 0.0f, 0.0f, 0.0f, 1.0f );
    GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT );
    egl10.eglSwapBuffers( display, surface );
    // The surface is destroyed and the context unbound before the context and display go away, so
    // the SurfaceTexture is no longer connected to an EGL surface afterwards.
    egl10.eglDestroySurface( display, surface );
    egl10.eglMakeCurrent( display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT );
    egl10.eglDestroyContext( display, context );
    egl10.eglTerminate( display );
  }

  /**
   * Helper class for a pending preview frame.
   */
  private static class PendingFrame
  {
    /**
     * Arguments for a deferred onSurfaceTextureAvailable call on source, kept until the camera can
     * use the texture.
     */
    CameraTextureView source;
    SurfaceTexture texture;
    int width;
    int height;

    PendingFrame( CameraTextureView source, SurfaceTexture texture, int width, int height )
    {
      this.source = source;
      this.texture = texture;
      this.width = width;
      this.height = height;
    }
  }

}
