/*
 * Links a tab layout to a view pager from layout XML, so the tabs follow the pager's pages.
 */
package com.calretra.common.binding

import androidx.databinding.BindingAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

@BindingAdapter("pager")
fun setViewPager(tabLayout: TabLayout, viewPager: ViewPager) {
    tabLayout.setupWithViewPager(viewPager)
}
