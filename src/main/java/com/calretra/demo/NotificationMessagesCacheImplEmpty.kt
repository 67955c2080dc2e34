/*
 * Fulfils NotificationMessagesCache with a clearCache that does nothing, as this class holds no
 * state.
 */
package com.calretra.demo

class NotificationMessagesCacheImplEmpty: NotificationMessagesCache {
    override fun clearCache() {}
}
