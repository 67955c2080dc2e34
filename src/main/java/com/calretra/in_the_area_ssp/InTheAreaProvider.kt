/*
 * Holds the shared SspActManager, which must be assigned before its first read.
 */
package com.calretra.in_the_area_ssp

import com.calretra.sdk.old_ssp.managers.SspActManager

internal object InTheAreaProvider {
    lateinit var sspActManager: SspActManager
}
