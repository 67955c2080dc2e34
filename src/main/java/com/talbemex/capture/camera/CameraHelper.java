/*
 * Public entry point that configures camera callbacks and reaches the shared camera through
 * BaseCamera.getCurrent(). Construction registers the helper with CameraSurfaceRepository, which
 * later binds it to a CameraTextureView through attachTextureView. That same call points the
 * current camera back at this instance. If no camera exists yet, the InitRetryTask scheduled by
 * the constructor creates one on the KbManager executor and then registers the availability
 * listener. Settings and preview sizes come from the injected CameraSettings when one is present,
 * and from DmsManager otherwise.
 */
package com.talbemex.capture.camera;

import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.TextureView;

import com.talbemex.dms.R;
import com.talbemex.dms.internal.SdkInitProvider;
import reader.DmsManager;
import sdk.settings.KbManager;

/**
 * Use this API for managing and monitoring state of the device's built-in camera.
 * 
 */
public class CameraHelper {

    /**
     * Camera1 makes InitRetryTask create the legacy CameraWrapper. Any other value uses
     * Camera2Wrapper when Camera2Wrapper.isSupported() reports true, and falls back to
     * CameraWrapper otherwise.
     */
    public enum CameraApi {
        Camera1,
        Camera2,
        @Deprecated
        Camera2_Raw
    }

    /**
     * reportError sends ordinal() as the alert's ErrorCode extra, so reordering or inserting
     * constants changes the codes the receiving activity sees.
     */
    public enum CameraError2 {
        None,
        Error_IO_Exception,
        Error_Camera_Not_Available,
        Error_Access_Exception,
        Error_No_Cameras_Available,
        Error_Camera_Already_Open, 
        Error_Camera_Disconnected, 
        Error_Configuration_Failed
    }

    /**
     * Package-private so InitRetryTask can read the requested API when it picks a camera wrapper.
     */
    final CameraApi cameraApi;
    private final TextureView.SurfaceTextureListener surfaceListener;
    private FrameListener eventListener;
    private CameraSettings cameraBackend;
    private ErrorListener errorListener;
    private CameraAvailableListener availableListener;
    private CameraReadyCallback readyCallback;
    private CameraTextureView textureView;

    /**
     * Incremented by each InitRetryTask run for this helper; the task stops rescheduling itself
     * once the count reaches 2.
     */
    int retryCount = 0;

    /**
     * Gets the error message for the specified camera error.
     * 
     * @param error the camera error 
     * @return the error message
     */
    public static String errorMessage(final CameraError2 error) {
        // Error_Camera_Not_Available and Error_No_Cameras_Available share one message. The default
        // branch is reached only by a constant not listed here. All texts are read through the
        // application context supplied by SdkInitProvider.
        String result;
        switch (error) {
            case Error_Access_Exception:
                result = SdkInitProvider.getAppContext().getString(R.string.error_camera_text_permission_error);
                break;
            case Error_IO_Exception:
                result = SdkInitProvider.getAppContext().getString(R.string.error_camera_text_io_error);
                break;
            case Error_Camera_Not_Available:
            case Error_No_Cameras_Available:
                result = SdkInitProvider.getAppContext().getString(R.string.error_camera_text_no_camera);
                break;
            case Error_Camera_Already_Open:
                result = SdkInitProvider.getAppContext().getString(R.string.error_camera_text_already_open);
                break;
            case Error_Camera_Disconnected:
                result = SdkInitProvider.getAppContext().getString(R.string.error_camera_text_disconnected);
                break;
            case Error_Configuration_Failed:
                result = SdkInitProvider.getAppContext().getString(R.string.error_camera_text_configuration_failed);
                break;
            case None:
                result = SdkInitProvider.getAppContext().getString(R.string.error_success);
                break;
            default:
                result = SdkInitProvider.getAppContext().getString(R.string.error_camera_text_unknown);
        }
        return result;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Sets the listener that receives camera frames.
     *
     * @param frameListener the listener to set
     */
    public void setEventListener(FrameListener frameListener)
    {
        this.eventListener = frameListener;
    }

    /**
     * Torch calls delegate to whichever camera is current; with no camera, setTorch does nothing
     * and the two queries below return false.
     */
    public void setTorch(boolean on)
    {
        BaseCamera camera = BaseCamera.getCurrent();
        if (camera != null)
        {
            camera.setTorch(on);
        }
    }

    public boolean isTorchOn()
    {
        boolean result = false;
        BaseCamera camera = BaseCamera.getCurrent();
        if (camera != null)
        {
            result = camera.isTorchOn();
        }
        return result;
    }

    public boolean isTorchSupported()
    {
        boolean result = false;
        BaseCamera camera = BaseCamera.getCurrent();
        if (camera != null)
        {
            result = camera.isTorchSupported();
        }
        return result;
    }

    void attachTextureView(CameraTextureView view)
    {
        // The stored view changes only when a different view arrives. Either way, the surface
        // listener is added to the view now stored, and because CameraTextureView keeps a single
        // external listener, this replaces any earlier one.
        if (textureView == null || !textureView.equals(view))
        {
            textureView = view;
        }
        if (surfaceListener != null)
        {
            textureView.addSurfaceTextureListener(surfaceListener);
        }

        BaseCamera camera = BaseCamera.getCurrent();
        if (camera != null)
        {
            // Points the shared camera back at this helper, so the helper most recently attached
            // to a view is the one the camera holds.
            camera.helper = this;
        }
    }

    Object getCameraSetting(final int cameraId, final Object defaultValue)
    {
        Object result;
        // The injected CameraSettings takes precedence; without one, the value comes from
        // DmsManager, with defaultValue passed through in both cases.
        if (cameraBackend != null)
        {
            result = cameraBackend.getSetting(cameraId, defaultValue);
        }
        else
        {
            result = DmsManager.getInstance().getValue(cameraId, defaultValue);
        }
        return result;
    }

    void reportError(CameraError2 error)
    {
        if(errorListener != null)
        {
            errorListener.onError(error);
        }
        else
        {
            // Without an error listener, the error is shown by launching AlertDialogActivity.
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application
            // context rather than from an Activity.
            Intent intent = new Intent(SdkInitProvider.getAppContext(), AlertDialogActivity.class);
            intent.putExtra("ErrorCode", error.ordinal());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SdkInitProvider.getAppContext().startActivity(intent);
        }
    }

    void dispatchEvent(CameraFrame frame)
    {
        // Frames are dropped while no frame listener is set.
        if(eventListener != null)
        {
            eventListener.onFrame(frame);
        }
    }

    CameraReadyCallback getReadyCallback()
    {
        return readyCallback;
    }

    CameraApi getCameraApi()
    {
        return cameraApi;
    }

    /**
     * Uses the same backend-then-DmsManager fallback as getCameraSetting.
     */
    Point getPreviewSize(int cameraId)
    {
        Point result;
        if (cameraBackend != null)
        {
            result = cameraBackend.getPreviewSize(cameraId);
        }
        else
        {
            result = DmsManager.getInstance().getPreviewSize(cameraId);
        }
        return result;
    }

    public static class Builder {
        /**
         * Only the error and availability listeners have setters here. Every other field keeps its
         * initial value, so build() passes Camera2 plus null for the frame listener, backend,
         * surface listener, ready callback and view.
         */
        private CameraApi cameraApi = CameraApi.Camera2;
        private FrameListener eventListener;
        private CameraSettings cameraBackend;
        private ErrorListener errorListener;
        private CameraAvailableListener availableListener;
        private TextureView.SurfaceTextureListener surfaceListener;
        private CameraReadyCallback readyCallback;
        private CameraTextureView textureView;

        private Builder()
        {
        }

        public CameraHelper build()
        {
            return new CameraHelper(cameraApi, eventListener, cameraBackend, errorListener,
                                    availableListener, surfaceListener, readyCallback, textureView);
        }

        public Builder setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setAvailableListener(CameraAvailableListener availableListener) {
            this.availableListener = availableListener;
            return this;
        }
    }

    private CameraHelper(CameraApi cameraApi, FrameListener frameListener, CameraSettings cameraBackend,
                         ErrorListener errorListener, CameraAvailableListener availableListener,
                         TextureView.SurfaceTextureListener surfaceListener, CameraReadyCallback readyCallback,
                         CameraTextureView textureView)
    {
        this.cameraApi = cameraApi;
        KbManager.getInstance();
        this.eventListener = frameListener;

        this.cameraBackend = cameraBackend;
        this.errorListener = errorListener;
        this.availableListener = availableListener;
        this.surfaceListener = surfaceListener;
        this.readyCallback = readyCallback;
        this.textureView = textureView;

        // With a null view, as the builder above produces, the repository queues this helper as
        // pending until a CameraTextureView claims it through getHelperFor.
        CameraSurfaceRepository.getInstance().register(this, this.textureView);
        // When a camera already exists, the availability listener is added at once; otherwise
        // InitRetryTask adds it after creating the camera.
        if (BaseCamera.getCurrent() != null)
        {
            initializeCameraObjects();
        }

        // Scheduled even when a camera exists. In that case, once the override has loaded, the
        // task finds BaseCamera.getCurrent() non-null and does nothing further.
        scheduleInit();
    }

    /**
     * Same as {@link #initializeCameraObjects()}, for use by the init retry task.
     */
    static void initializeCameraObjectsFor(CameraHelper helper)
    {
        Log.i("CameraHelper", "Camera: initializeCameraObjects");
        BaseCamera camera = BaseCamera.getCurrent();
        if (camera != null && helper.availableListener != null)
        {
            camera.addListener(helper.availableListener);
        }
    }

    private void initializeCameraObjects()
    {
        Log.i("CameraHelper", "Camera: initializeCameraObjects");
        BaseCamera camera = BaseCamera.getCurrent();
        if (camera != null && availableListener != null)
        {
            camera.addListener(availableListener);
        }
    }

    private void scheduleInit()
    {
        KbManager.getInstance().getExecutor().execute(new InitRetryTask(this));
    }
}
