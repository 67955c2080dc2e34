package com.calretra.demo.content.sspact

/**
 * The leading space separates this midnight time from the date it follows.
 */
internal const val DATE_HH_MM_SUFFIX = " 00:00"
