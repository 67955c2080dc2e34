/*
 * Supplies the alert tabs for a pager. Each page pairs a title string resource with an AlertType,
 * and getItem builds a new AlertsFragment for that type while getPageTitle resolves the title
 * through the StringProvider.
 */
package com.calretra.demo.content.alerts

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.demo.content.base.BaseFragment

class AlertsPagerAdapter(fm: FragmentManager, val stringProvider: StringProvider) : FragmentPagerAdapter(fm) {

    private val pages: MutableList<AlertPage> = mutableListOf()

    init {
        // Only one page is registered, so getCount returns 1 and position 0 is the notifications
        // tab.
        pages += AlertPage(R.string.alert_tab_notifications, AlertType.NOTIFICATION)
    }

    override fun getItem(position: Int): BaseFragment {
        val page: AlertPage = pages[position]
        return AlertsFragment.getInstance(page.type)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return stringProvider.getString(pages[position].title)
    }

    override fun getCount(): Int {
        return pages.size
    }
}
