/*
 * Shows a camera error dialog that cannot be cancelled, with its message looked up from the
 * CameraError2 ordinal in the launching intent's "ErrorCode" extra. Pressing OK posts message 100
 * to a main-looper handler, which finishes the activity. The handler holds the activity only
 * through a weak reference, so a message that arrives after the activity is gone is dropped.
 */
package com.talbemex.capture.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talbemex.dms.R;

import java.lang.ref.WeakReference;

public class AlertDialogActivity extends Activity {
  private final ActivityHandler handler = new ActivityHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    // A missing extra gives ordinal 0. An out-of-range value makes the array lookup throw, so the
    // Error_IO_Exception default stays.
    int errorOrdinal = intent.getIntExtra("ErrorCode", 0);
    CameraHelper.CameraError2 error = CameraHelper.CameraError2.Error_IO_Exception;
    try {
      error = CameraHelper.CameraError2.values()[errorOrdinal];
    } catch (Exception e) {
      e.printStackTrace();
    }
    String message = CameraHelper.errorMessage(error);
    new AlertDialog.Builder(this)
        .setTitle(R.string.error_camera_title_general_error)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            handler.obtainMessage(100).sendToTarget();
            dialog.dismiss();
          }
        })
        .create()
        .show();
  }

  private static class ActivityHandler extends Handler {
    private final WeakReference<AlertDialogActivity> activityRef;

    ActivityHandler(AlertDialogActivity activity) {
      super(Looper.getMainLooper());
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      AlertDialogActivity activity = activityRef.get();
      if ( activity == null )
        return;

      // Message 100 is the one the OK button posts, and it is handled after the dialog has been
      // dismissed.
      if ( msg.what == 100 )
        activity.finish();
      else
        dispatchMessage(msg);
    }
  }
}
