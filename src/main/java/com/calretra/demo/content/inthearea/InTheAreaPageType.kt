/*
 * Kinds of page the pager can show; the adapter builds only PROXIMITY.
 */
package com.calretra.demo.content.inthearea

enum class InTheAreaPageType {
    PRIORITY,
    PROXIMITY
}
