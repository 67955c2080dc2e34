/*
 * Lets layouts show or hide the refresh spinner of a swipe-to-refresh layout through a bound
 * Boolean.
 */
package com.calretra.common.binding

import androidx.databinding.BindingAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

@BindingAdapter("refreshVisible")
fun refreshVisible(view: SwipeRefreshLayout, value: Boolean) {
    view.isRefreshing = value
}
