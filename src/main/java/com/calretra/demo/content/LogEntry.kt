/*
 * Holds one buffered log call's arguments so they can be replayed later.
 */
package com.calretra.demo.content

internal data class LogEntry(
    val priority: Int,
    val tag: String?,
    val message: String,
    val throwable: Throwable?,
)
