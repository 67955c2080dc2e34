/*
 * Pairs a tab title with the type that builds its page.
 */
package com.calretra.demo.content.inthearea

internal data class InTheAreaPage(
    val title: String,
    val type: InTheAreaPageType
)
