/*
 * Declares one call that plays a notification sound and vibrates.
 */
package com.calretra.common.notification

interface NotificationController {
    fun playDingAndVibrate(notificationType: String)
}
