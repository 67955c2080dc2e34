/*
 * Builds and recognises the app's notifications. createNotificationChannel registers the one
 * channel named by CHANNEL_ID on API 26 and later, and it must run before posting, because every
 * builder targets that channel. notificationBuilder can attach a tap intent carrying an item id, a
 * merchant value and an action, and isLaunchedFromNotification reads that action back.
 */
@file:JvmName("NotificationUtils")

package com.calretra.demo.utilities

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.calretra.base.R

internal const val CHANNEL_ID: String = "Calretra"
internal const val PARCELABLE_EXTRA_ITEM_ID: String = "Parcelable_extra_id"
internal const val PARCELABLE_EXTRA_MERCHANT_NAME: String = "Parcelable_extra_merchant_name"
internal const val ACTION_PRODUCT_AUDIO_SCAN: String = "PRODUCT_AUDIO_SCAN"
internal const val ACTION_CATEGORY_AUDIO_SCAN: String = "ACTION_CATEGORY_AUDIO_SCAN"

internal const val ACTION_SSP_ACT_SCAN = "action_ssp_act_scan"
internal const val SERIALIZED_SSP_ACT = "serialized_ssp_act"
internal const val SERIALIZED_SSP_PRODUCT = "serialized_ssp_product"
internal const val SERIALIZED_SSP_CATEGORY = "serialized_ssp_category"
internal const val SERIALIZED_PRODUCT_RESULT = "serialized_product_result"
internal const val SERIALIZED_CATEGORY_RESULT = "serialized_category_result"

internal fun createNotificationChannel(
    context: Context,
    channelName: Int,
    channelDescription: Int
) {
    // NotificationChannel is only available on API 26+
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name = context.getString(channelName)
        val description = context.getString(channelDescription)
        // Android keeps a channel's importance from its first creation, so changing this later has
        // no effect where the channel already exists.
        val importance = NotificationManager.IMPORTANCE_HIGH
        NotificationChannel(CHANNEL_ID, name, importance).apply {
            this.description = description
        }.also {
            // Register the channel with the system
            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationManager.createNotificationChannel(it)
        }
    }
}


internal fun <T : Any> notificationBuilder(
    context: Context,
    smallIcon: Int,
    title: String,
    text: String,
    targetClass: Class<T>? = null,
    intentAction: String? = null,
    itemId: String? = null,
    merchantId: String? = null
):NotificationCompat.Builder {
    var pendingIntent: PendingIntent? = null

    // Without targetClass no content intent is set, so tapping the notification opens nothing.
    if (targetClass != null) {
        val intent = Intent(context, targetClass).apply {
            // NEW_TASK with CLEAR_TASK replaces any existing task, and the back stack below is
            // rebuilt from the target's parent activities.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            action = intentAction
            putExtra(PARCELABLE_EXTRA_ITEM_ID, itemId)
            putExtra(PARCELABLE_EXTRA_MERCHANT_NAME, merchantId)
        }

        // The request code comes from itemId, and a null itemId gives 0. Notifications with the
        // same itemId share one PendingIntent, and FLAG_UPDATE_CURRENT overwrites its extras with
        // the latest ones.
        pendingIntent = TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(intent)
            .getPendingIntent(
                itemId.hashCode(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

    }

    // The caller still has to build and post this. The high priority covers versions before
    // channels, where channel importance is not used.
    return NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(smallIcon)
        .setContentTitle(title)
        .setContentText(text)
        .setColor(ContextCompat.getColor(context, R.color.colorAccent))
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setDefaults(Notification.DEFAULT_ALL)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)
}

/**
 * True when the activity was started by tapping one of the app's notifications, told by the
 * intent actions that notifications set.
 */
fun isLaunchedFromNotification(activity: Activity): Boolean =
    when (activity.intent?.action) {
        // Only these three actions count, so this returns true only if notificationBuilder was
        // given one of them as intentAction.
        ACTION_PRODUCT_AUDIO_SCAN, ACTION_CATEGORY_AUDIO_SCAN, ACTION_SSP_ACT_SCAN -> true
        else -> false
    }
