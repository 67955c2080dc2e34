/*
 * Holds the shared helper, which must be assigned before its first read.
 */
package com.calretra.in_the_area_ssp

internal object InTheAreaHelperProvider {
    lateinit var inTheAreaHelper: InTheAreaHelper
}
