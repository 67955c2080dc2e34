/*
 * Plays a sound picked by notification type together with a 300 ms vibration, then ignores further
 * calls for one second. playDingAndVibrate sets the dinging flag, starts the ringtone, calls
 * vibrate, and posts a task that clears the flag after 1000 ms. Handler() binds to the calling
 * thread's Looper, so calls must come from a thread that has one.
 */
package com.calretra.common.notification

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import timber.log.Timber

class NotificationControllerImpl(
    private val context: Context
): NotificationController {
    /**
     * True during the one-second window after a ding; calls made while it is set are dropped, not
     * queued.
     */
    private var dinging = false

    /**
     * Null when the system has no vibrator service; vibrate then returns without doing anything.
     */
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

    override fun playDingAndVibrate(notificationType: String) {
        if (!dinging) {
            Timber.i("Vibrating and Playing $notificationType")
            dinging = true
            // Only these two types play a sound; any other type still vibrates. getRingtone answers
            // null where no ringtone can be made (no sound device); then only the vibration runs.
            if (notificationType == "slide.notification"){
                val uri: Uri = Uri.parse("android.resource://" + context.packageName + "/raw/noti")
                val ringtone: Ringtone? = RingtoneManager.getRingtone(context, uri)
                ringtone?.play()
            } else if (notificationType == "scan.notification"){
                val uri: Uri = Uri.parse("android.resource://" + context.packageName + "/raw/scan")
                val ringtone: Ringtone? = RingtoneManager.getRingtone(context, uri)
                ringtone?.play()
            }

            vibrate(300L)
            // Block further dings for one second
            Handler().postDelayed({ dinging = false }, 1000L)
        }
    }

    fun vibrate(time: Long) {
        vibrator ?: return
        // API 26 and later take a VibrationEffect at default strength; older versions use the
        // plain duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(time)
        }
    }
}
