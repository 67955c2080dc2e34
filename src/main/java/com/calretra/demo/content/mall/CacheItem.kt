/*
 * Holds a value together with a timestamp; it is read-only and covariant in T.
 */
package com.calretra.demo.content.mall

data class CacheItem<out T>(val timestamp: Long, val data: T)
