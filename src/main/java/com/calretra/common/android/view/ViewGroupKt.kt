/*
 * Changes only the margins the caller names; the other sides keep their current values.
 */
package com.calretra.common.android.view

import android.view.ViewGroup

fun ViewGroup.MarginLayoutParams.updateMargins(
    left: Int = leftMargin,
    top: Int = topMargin,
    right: Int = rightMargin,
    bottom: Int = bottomMargin
) {
    setMargins(left, top, right, bottom)
}
