/*
 * Supplies the four onboarding pages to a ViewPager2, creating a new fragment for each index: two
 * tutorial pages, then two location-permission rationale pages.
 */
package com.calretra.demo.content.tutorial

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.calretra.demo.content.permission.LocationPermissionRationaleAreYouSureFragment
import com.calretra.demo.content.permission.LocationPermissionRationaleFragment

class OnBoardingPagerAdapter(fragment: Fragment): FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        // Must match the positions handled in createFragment; a larger count would reach the
        // throwing branch.
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        return when(position) {
            0 -> OnBoardingFragment()
            1 -> OnBoardingFragment2()
            2 -> LocationPermissionRationaleFragment()
            3 -> LocationPermissionRationaleAreYouSureFragment()
            else -> throw IllegalArgumentException("Position out of bounds")
        }
    }
}
