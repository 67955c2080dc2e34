/*
 * Posted by Camera2Preview.stopCamera, it removes its own pending posts from the given handler
 * when run and ignores any exception.
 */
package com.talbemex.capture.camera;

import android.os.Handler;

class ClearCallbacksRunnable implements Runnable {

  final Handler handler;

  ClearCallbacksRunnable(Camera2Preview outer, Handler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    //noinspection EmptyCatchBlock
    try {
      this.handler.removeCallbacks(this);
    }
    catch (Exception ex) {
      // ignored
    }
  }
}
