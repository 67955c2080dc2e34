/*
 * Changes only the padding sides the caller names; the others stay as they are.
 */
package com.calretra.common.android.view

import android.view.View

fun View.updatePadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) {
    setPadding(left, top, right, bottom)
}
