/*
 * Runnable, executed on the KbManager executor, that creates the shared camera once
 * CameraApiOverride has loaded and then registers the helper's availability listener. While the
 * override is not loaded, it requeues itself, so a helper gets at most two runs: the first raises
 * retryCount to 1 and requeues, and the second reaches 2 and only logs.
 */
package com.talbemex.capture.camera;

import android.util.Log;

import app.compat.CameraApiOverride;
import sdk.settings.KbManager;

class InitRetryTask implements Runnable
{
    final CameraHelper helper;
    InitRetryTask(CameraHelper helper)
    {
        this.helper = helper;
    }
    @Override
    public void run()
    {
        helper.retryCount++;

        // Retry once more if the override has not been loaded yet
        if (! CameraApiOverride.get().isLoaded())
        {
            if (helper.retryCount < 2)
            {
                KbManager.getInstance().getExecutor().execute(new InitRetryTask(helper));
            }
            else
            {
                Log.e("CameraHelper", "Camera: CameraApiOverride not initialized");
            }
        }
        else
        {
            BaseCamera current = BaseCamera.getCurrent();
            if (current == null)
            {
                if (helper.cameraApi != CameraHelper.CameraApi.Camera1 && Camera2Wrapper.isSupported())
                {
                    Camera2Wrapper.getInstance();
                }
                else
                {
                    CameraWrapper.getInstance();
                }
                CameraHelper.initializeCameraObjectsFor(helper);
            }
        }
    }
}
