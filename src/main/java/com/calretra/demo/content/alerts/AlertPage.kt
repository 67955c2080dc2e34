package com.calretra.demo.content.alerts

/**
 * Pairs an Int title with one AlertType; visible only in this file.
 */
private data class AlertPage(
    val title: Int,
    val type: AlertType
)
