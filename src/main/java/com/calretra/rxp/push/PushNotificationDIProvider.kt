/*
 * Global holder for the push provider, which must be assigned before any read.
 */
package com.calretra.rxp.push

object PushNotificationDIProvider {
    lateinit var pushNotificationProvider: PushNotificationProvider
}
