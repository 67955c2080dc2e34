/*
 * Process-wide singleton that decides which CameraTextureView runs the camera and which
 * CameraHelper serves it. activeSurfaces is a stack whose head is the running view: activate
 * pushes a view there and stops the previous head, while unregister stops and removes a view and
 * restarts the new head. helperBySurface binds views to helpers, and pendingHelpers holds helpers
 * built without a view until getHelperFor hands them out. Each start and stop is mirrored in the
 * view's initialized flag, which both methods check so a view is not started or stopped twice.
 */
package com.talbemex.capture.camera;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class CameraSurfaceRepository {
    private static CameraSurfaceRepository instance;

    /**
     * Used as a stack: push and remove() both work at the head, so getHelperFor hands out the most
     * recently registered view-less helper first.
     */
    private final Deque<CameraHelper> pendingHelpers = new ArrayDeque<CameraHelper>();
    private final Deque<CameraTextureView> activeSurfaces = new ArrayDeque<CameraTextureView>();
    private final Map<CameraTextureView, CameraHelper> helperBySurface = new HashMap<CameraTextureView, CameraHelper>();

    private CameraSurfaceRepository()
    {
    }

    static CameraSurfaceRepository getInstance()
    {
        if (instance == null)
        {
            instance = new CameraSurfaceRepository();
        }
        return instance;
    }

    /**
     * Associates a view with a helper instance.
     */
    void register(CameraHelper helper, CameraTextureView surface)
    {
        // A helper with no view waits in pendingHelpers; a helper with a view is bound to it
        // directly, replacing any helper already mapped to that view.
        if (surface == null)
        {
            pendingHelpers.push(helper);
        }
        else
        {
            helperBySurface.put(surface, helper);
        }
    }

    /**
     * Removes a surface from the list of active surfaces.
     * If it was active, the next surface in the queue
     * is started.
     */
    void unregister(CameraTextureView cameraTextureView)
    {
        logActiveSurfaces();

        // The view is stopped whenever it had been started, even if it is not in activeSurfaces.
        if (cameraTextureView.initialized)
        {
            cameraTextureView.stopCamera();
            cameraTextureView.initialized = false;
        }

        // Any view in the deque releases its texture and drops its helper mapping.
        if (activeSurfaces.contains(cameraTextureView))
        {
            cameraTextureView.toString();
            if (cameraTextureView.surfaceTexture != null)
            {
                cameraTextureView.surfaceTexture.release();
            }
            activeSurfaces.remove(cameraTextureView);
            CameraHelper helper = helperBySurface.remove(cameraTextureView);
            pendingHelpers.remove(helper);
        }
        if (!activeSurfaces.isEmpty())
        {
            activeSurfaces.remove(cameraTextureView);
            // After removal, the new head is rebound to its helper and restarted if it is stopped.
            // For example, with [B, A], unregistering B leaves [A], and A starts again.
            CameraTextureView top = activeSurfaces.peek();
            if (top != null)
            {
                top.toString();
                CameraHelper helper = getHelperFor(top);
                if (helper != null)
                {
                    helper.attachTextureView(top);
                }
                if (!top.initialized)
                {
                    top.startCamera();
                    top.initialized = true;
                }
            }
        }

        logActiveSurfaces();
    }

    /**
     * Returns the helper of a surface, assigning the oldest pending helper if it has none.
     */
    CameraHelper getHelperFor(CameraTextureView surface)
    {
        CameraHelper result = helperBySurface.get(surface);
        if (result == null)
        {
            if (pendingHelpers.peek() != null)
            {
                result = pendingHelpers.remove();
                helperBySurface.put(surface, result);
            }
        }
        return result;
    }

    /**
     * Activate the given surface and starts the camera.
     * Other surfaces become inactive and are stopped.
     */
    void activate(CameraTextureView surface)
    {
        logActiveSurfaces();

        if (activeSurfaces.isEmpty())
        {
            activeSurfaces.push(surface);
        }
        else
        {
            CameraTextureView top = activeSurfaces.peek();
            // Re-activating the current head leaves the deque unchanged. A different view stops
            // the old head and moves to the front: for example, [A] followed by activate(B) gives
            // [B, A] with A stopped.
            if (top != null && !surface.equals(top))
            {
                if (top.initialized)
                {
                    top.stopCamera();
                    top.initialized = false;
                }
                activeSurfaces.remove(surface);  // In case the same surface becomes active again...
                activeSurfaces.push(surface);
            }
        }

        CameraHelper helper = getHelperFor(surface);
        if (helper != null)
        {
            helper.attachTextureView(surface);
        }

        if (!surface.initialized)
        {
            surface.startCamera();
            surface.initialized = true;
        }

        logActiveSurfaces();
    }

    private void logActiveSurfaces()
    {
        StringBuilder sb = new StringBuilder("Surf: active surfaces: ");
        if (activeSurfaces.isEmpty())
        {
            sb.append("none");
        }
        else
        {
            for (CameraTextureView activeSurface : activeSurfaces)
            {
                sb.append("\n\t");
                sb.append(activeSurface);
            }
        }
        Log.i("CameraSurfaceRepository", "Surf: " + sb.toString());
    }
}
