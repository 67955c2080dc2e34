package com.talbemex.capture.camera;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import sdk.settings.KbManager;

/**
 * View for displaying the camera's preview. Several instances may exist; the most recently
 * activated one runs the camera.
 */
public class CameraTextureView extends Camera2Preview
{
    private SurfaceTextureListener externalListener;

    /**
     * Default constructor without any attributes. To be used when instantiating this view programmatically.
     * 
     * @param context application context
     */
    public CameraTextureView(final Context context) {
        super(context);
        setup();
    }

    /**
     * Instantiates a view with the given attributes.
     * 
     * @param context application context
     * @param attrs list of attributes for instantiating the class
     */
    public CameraTextureView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }
    
    /**
     * Instantiates a view with the given attributes. The boolean parameter is ignored.
     * 
     * @param context application context
     * @param attrs list of attributes for instantiating the class
     * @param applyTheme ignored
     */
    @Deprecated
    public CameraTextureView(final Context context, AttributeSet attrs, boolean applyTheme) {
        super(context, attrs);
        setup();
    }

    /**
     * Claims a pending helper at construction. If none is pending, the helper is attached later,
     * when the view is activated.
     */
    private void setup()
    {
        KbManager.getInstance();

        CameraHelper helper = CameraSurfaceRepository.getInstance().getHelperFor(this);
        if (helper != null)
        {
            helper.attachTextureView(this);
        }

        // The view listens to its own surface. Events are forwarded to the external listener after
        // the view's own handling.
        setSurfaceTextureListener(this);
    }

    /**
     * Adds a {@link SurfaceTextureListener}
     * 
     * @see #setSurfaceTextureListener(SurfaceTextureListener)
     * @param listener listener that will be notified of the events of the underlying surface of the view
     */
    public void addSurfaceTextureListener(TextureView.SurfaceTextureListener listener)
    {
        // Only one external listener is kept, so a new one replaces the previous listener.
        this.externalListener = listener;
    }

    @Override
    public RectF getVisibleRegion()
    {
        return super.getVisibleRegion();
    }

    @Override
    public boolean isCameraRunning()
    {
        return super.isCameraRunning();
    }

    /**
     * Posts a call to onSurfaceTextureAvailable if the surface texture is available.
     */
    public boolean notifySurfaceTextureAvailable()
    {
        // The callback is posted rather than called inline. The returned value is checked again
        // when returning, so it can differ from the check made before posting.
        if (isAvailable())
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    onSurfaceTextureAvailable(getSurfaceTexture(), getWidth(), getHeight());
                }
            });
        }
        return isAvailable();
    }

    /**
     * {@inheritDoc}
     *  
     * @see #addSurfaceTextureListener(SurfaceTextureListener)
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        // If the texture cannot be used yet, a later start is scheduled instead. surfaceTexture
        // and the camera's texture are set before super and activate, so the camera starts with
        // this surface.
        if (canUseTexture(surface))
        {
            initializeSurface();
            surfaceTexture = surface;
            BaseCamera camera = BaseCamera.getCurrent();
            if (camera != null)
            {
                camera.texture = surface;
            }

            super.onSurfaceTextureAvailable(surface, width, height);

            // Stops the previous head view's camera and makes this view the running one.
            CameraSurfaceRepository.getInstance().activate(this);

            if (externalListener != null)
            {
                externalListener.onSurfaceTextureAvailable(surface, width, height);
            }
        }
        else
        {
            Log.e("CameraSurfaceView", "Surf: Surface available but camera not ready yet");
            scheduleCameraStart(this, surface, width, height);
        }
    }

    /**
     * {@inheritDoc}
     *  
     * @see #addSurfaceTextureListener(SurfaceTextureListener)
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        // Unregistering first stops the camera and may release the texture before the base class
        // handles destruction. The result is true if either handler returns true.
        CameraSurfaceRepository.getInstance().unregister(this);
        boolean result = super.onSurfaceTextureDestroyed(surface);
        if (externalListener != null)
        {
            result |= externalListener.onSurfaceTextureDestroyed(surface);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *  
     * @see #addSurfaceTextureListener(SurfaceTextureListener)
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
        super.onSurfaceTextureSizeChanged(surface, width, height);
        if (externalListener != null)
        {
            externalListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    /**
     * {@inheritDoc}
     *  
     * @see #addSurfaceTextureListener(SurfaceTextureListener)
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
        super.onSurfaceTextureUpdated(surface);
        if (externalListener != null)
        {
            externalListener.onSurfaceTextureUpdated(surface);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);

        // Visibility changes take effect only after the repository has started this view. The
        // surface is cleared before a restart.
        if (initialized)
        {
            if (visibility == View.VISIBLE)
            {
                if (!cameraRunning)
                {
                    clearTextureSurface();
                    startCamera();
                }
            }
            else
            {
                if (cameraRunning)
                {
                    stopCamera();
                }
            }
        }
    }

    /**
     * Synchronized so that start and stop calls on the same view do not interleave.
     */
    @Override
    public synchronized boolean startCamera()
    {
        return super.startCamera();
    }

    @Override
    public synchronized void stopCamera()
    {
        super.stopCamera();
    }
}
