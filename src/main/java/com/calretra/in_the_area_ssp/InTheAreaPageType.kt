/*
 * Lists the kinds of In-the-area pages a tab can display.
 */
package com.calretra.in_the_area_ssp

enum class InTheAreaPageType {
    PRIORITY, PROXIMITY
}
