/*
 * Lets layouts turn user swiping on a ViewPager2 on or off.
 */
package com.calretra.common.binding

import androidx.databinding.BindingAdapter
import androidx.viewpager2.widget.ViewPager2

@BindingAdapter("swipeEnabled")
fun ViewPager2.setSwipeEnabled(isEnabled: Boolean) {
    this.isUserInputEnabled = isEnabled
}
