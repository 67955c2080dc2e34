package com.calretra.demo

/**
 * Exposes only clearing; callers cannot read or add messages through this interface.
 */
interface NotificationMessagesCache {
    /**
     * Clears the cache.
     *
     */
    fun clearCache()
}
