/*
 * A ViewPager2 adapter for three fixed tabs: orders at 0, acts at 1 and coupons at 2, each a
 * UserActivityEventsFragment built for its HistoryEventType. It keeps the last fragment it created
 * for each position, so incoming history wrappers can be routed by type to the matching page.
 * createFragment, getPageTitle and getPositionForTab must keep the same position order.
 */
package com.calretra.demo.content.useractivity

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calretra.base.R
import com.calretra.common.StringProvider

class UserActivityPagerAdapter(
    private val stringProvider: StringProvider,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    companion object {
        const val TARGET_TAB = "targetTab"
    }

    /**
     * Overwritten each time the pager recreates that position, and null until then, so history
     * that arrives earlier is not delivered.
     */
    private var fragmentOrders: UserActivityEventsFragment? = null
    private var fragmentActs: UserActivityEventsFragment? = null
    private var fragmentCoupons: UserActivityEventsFragment? = null

    private val numberOfFragments = 3

    override fun getItemCount(): Int {
        return numberOfFragments
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                fragmentOrders = UserActivityEventsFragment.getInstance(UserActivityEventsFragment.HistoryEventType.Order)
                fragmentOrders as UserActivityEventsFragment
            }
            1 -> {
                fragmentActs = UserActivityEventsFragment.getInstance(UserActivityEventsFragment.HistoryEventType.Act)
                fragmentActs as UserActivityEventsFragment
            }
            2 -> {
                fragmentCoupons = UserActivityEventsFragment.getInstance(UserActivityEventsFragment.HistoryEventType.Coupon)
                fragmentCoupons as UserActivityEventsFragment
            }
            else -> {
                // getItemCount returns 3, so the pager only requests positions 0 to 2.
                throw IllegalArgumentException("Position not supported in this Adapter")
            }
        }
    }

    fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> stringProvider.getString(R.string.useractivity_fragment_orders_title)
            1 -> stringProvider.getString(R.string.useractivity_fragment_acts_title)
            2 -> stringProvider.getString(R.string.useractivity_fragment_coupons_title)
            else -> null
        }
    }

    /**
     * Order and any other type map to position 0.
     */
    fun getPositionForTab(tab: UserActivityEventsFragment.HistoryEventType) = when (tab) {
        UserActivityEventsFragment.HistoryEventType.Act -> 1
        UserActivityEventsFragment.HistoryEventType.Coupon -> 2
        else -> 0
    }

    /**
     * A wrapper is dropped, not queued, when its fragment does not exist or is not added.
     */
    fun onHistoryObjectReceived(historyObjectWrapper: HistoryObjectWrapper) {
        when (historyObjectWrapper.type) {
            UserActivityEventsFragment.HistoryEventType.Act -> fragmentActs?.let {
                if (it.isAdded) it.onHistoryObjectReceived(historyObjectWrapper.historyObject)
            }
            UserActivityEventsFragment.HistoryEventType.Coupon -> fragmentCoupons?.let {
                if (it.isAdded) it.onHistoryObjectReceived(historyObjectWrapper.historyObject)
            }
            UserActivityEventsFragment.HistoryEventType.Order -> fragmentOrders?.let {
                if (it.isAdded) it.onHistoryObjectReceived(historyObjectWrapper.historyObject)
            }
            else -> {
            }
        }
    }
}
