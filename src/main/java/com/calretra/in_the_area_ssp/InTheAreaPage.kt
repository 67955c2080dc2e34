/*
 * Pairs a tab title with the kind of page it shows.
 */
package com.calretra.in_the_area_ssp

internal data class InTheAreaPage(val title: String, val type: InTheAreaPageType)
