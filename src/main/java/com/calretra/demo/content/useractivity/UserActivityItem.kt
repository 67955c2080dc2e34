/*
 * Base for history rows, with an id, a sort key, the raw timestamp and required copy and equality.
 */
package com.calretra.demo.content.useractivity

sealed class UserActivityItem(val id: String, val sortTime: Long, val timestamp: String) {
    abstract fun copyItem(): UserActivityItem

    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int
}
