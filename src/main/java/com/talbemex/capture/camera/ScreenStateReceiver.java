/*
 * Turns screen off and screen on broadcasts into a stop or a start of the preview's camera, queued
 * on its main-thread handler and only while the preview window is visible.
 */
package com.talbemex.capture.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 *
 *         <h3> ScreenStateReceiver class</h3>
 *         Class that monitors for screen on and screen off events
 */
class ScreenStateReceiver extends BroadcastReceiver
{
  final CameraPreview preview;

  /**
   * Constructor.
   *
   * @param preview
   *          Pointer to a {@link CameraPreview} object.
   */
  ScreenStateReceiver( CameraPreview preview )
  {
    this.preview = preview;
  }

  @Override
  public void onReceive( Context context, Intent intent )
  {
    String action = intent.getAction();

    if( action != null )
    {
      if( Intent.ACTION_SCREEN_OFF.equals( action ) )
      {

        // Only a running camera is stopped; pending start, stop, texture-ready and delayed-start
        // messages are cleared first, so no queued start reopens the camera after this stop.
        if( preview.cameraRunning && preview.windowVisibility == View.VISIBLE )
        {
          preview.handler.removeMessages( CameraPreview.CameraHandler.START_CAMERA );
          preview.handler.removeMessages( CameraPreview.CameraHandler.STOP_CAMERA );
          preview.handler.removeMessages( CameraPreview.CameraHandler.TEXTURE_READY );
          preview.handler.removeMessages( CameraPreview.CameraHandler.DELAYED_START );
          preview.handler.obtainMessage( CameraPreview.CameraHandler.STOP_CAMERA ).sendToTarget();
        }
      }
      else if( Intent.ACTION_SCREEN_ON.equals( action ) )
      {
        {
          // Only a stopped camera is started; clearing queued stop, start and delayed-start
          // messages first means repeated screen-on events leave a single start queued.
          if( !preview.cameraRunning && preview.windowVisibility == View.VISIBLE )
          {
            preview.handler.removeMessages( CameraPreview.CameraHandler.STOP_CAMERA );
            preview.handler.removeMessages( CameraPreview.CameraHandler.START_CAMERA );
            preview.handler.removeMessages( CameraPreview.CameraHandler.DELAYED_START );
            preview.handler.obtainMessage( CameraPreview.CameraHandler.START_CAMERA ).sendToTarget();
          }
        }
      }
    }
  }
}
