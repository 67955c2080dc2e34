/*
 * Applies the current camera's preview size to the preview's transform, running on the preview's
 * handler.
 */
package com.talbemex.capture.camera;

import android.graphics.Point;

class ApplyPreviewSizeTask implements Runnable
{
  final CameraPreview preview;

  ApplyPreviewSizeTask( CameraPreview preview )
  {
    this.preview = preview;
  }

  @Override
  public void run()
  {
    BaseCamera camera = BaseCamera.getCurrent();
    Point size = camera != null ? camera.getPreviewSize() : null;

    if( size != null )
    {
      CameraPreview.updateTransform( preview, size.x, size.y );
    }
    else
    {
      // With no camera or size yet, any queued TEXTURE_READY is replaced by one fresh message;
      // handling it posts this task again, so it retries.
      preview.handler.removeMessages( CameraPreview.CameraHandler.TEXTURE_READY );
      preview.handler.obtainMessage( CameraPreview.CameraHandler.TEXTURE_READY ).sendToTarget();
    }
  }
}
