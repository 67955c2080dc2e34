package com.calretra.demo.utilities;

import android.app.Activity;
import android.widget.Toast;

import timber.log.Timber;

/**
 * Shows a long toast and logs its text under the caller's tag.
 */
public class ToastUtils {

    /**
     * Does nothing when the activity is gone (null or finishing) or the message is null.
     */
    public static void showCustomToast(Activity activity, String message, String tag) {
        if (activity == null || activity.isFinishing() || message == null) {
            return;
        }
        Timber.tag(tag).d("toast: %s", message);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
