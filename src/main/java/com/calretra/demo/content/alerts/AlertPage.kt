package com.calretra.demo.content.alerts

/**
 * Pairs an Int title with one AlertType.
 */
internal data class AlertPage(
    val title: Int,
    val type: AlertType
)
