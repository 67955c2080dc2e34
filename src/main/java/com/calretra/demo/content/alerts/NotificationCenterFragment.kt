/*
 * Shows a tabbed alerts screen: on view creation it inflates the layout, has the host
 * ContentActivity update its navigation, then gives the view pager an AlertsPagerAdapter and links
 * the tabs to it.
 */
package com.calretra.demo.content.alerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calretra.base.R
import com.calretra.base.databinding.FragmentNotificationCenterBinding
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentActivity
import com.calretra.demo.content.base.BaseFragment

class NotificationCenterFragment : BaseFragment() {

    private lateinit var alertsViewPager: ViewPager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentNotificationCenterBinding.inflate(inflater, container, false)
        (activity as? ContentActivity)?.updateNavigation()

        prepareViewPager(binding.root)

        return binding.root
    }

    private fun prepareViewPager(rootView: View) {
        val stringProvider = DependencyProvider.getInstance()
            .appDataProvider()
            .stringProvider
        // childFragmentManager makes this fragment, not the activity, own the page fragments.
        val alertsPagerAdapter =
            AlertsPagerAdapter(childFragmentManager, stringProvider)
        val tabLayout = rootView.findViewById<TabLayout>(R.id.alerts_tab_layout)!!
        alertsViewPager = rootView.findViewById(R.id.alerts_view_pager)!!
        alertsViewPager.adapter = alertsPagerAdapter
        // Follows the adapter assignment so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(alertsViewPager)
    }

    companion object {
        const val TAG = "NotificationCenterFragment"
    }
}
