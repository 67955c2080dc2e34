/*
 * Replaces the current screen with the In-the-area fragment through a slide-in fragment
 * transaction, and records it in both the menu navigation stack and the fragment back stack.
 */
package com.calretra.in_the_area_ssp

import com.calretra.demo.content.ContentActivity
import com.calretra.demo.content.ContentScreenNavigatorImpl
import com.calretra.demo.utilities.replaceWith
import com.calretra.demo.utilities.withSlideInAnimation

class ContentScreenNavigatorImplInTheArea(activity: ContentActivity) :
    ContentScreenNavigatorImpl(activity) {

    override fun setInTheArea() {
        val currentFragment = activity.currentFragment
        // This guard keeps repeated taps from stacking duplicate In-the-area entries when that
        // fragment is already on screen.
        if (currentFragment !is InTheAreaFragment) {
            val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
            fragmentTransaction.withSlideInAnimation()
            fragmentTransaction.replaceWith(InTheAreaFragment.getInstance(), InTheAreaFragment.TAG)
            activity.showToolbarIcons()
            activity.showNavigation()
            addToMenuNavigationStack(InTheAreaFragment.TAG)
            fragmentTransaction.addToBackStack(InTheAreaFragment.TAG)
            // The transaction is committed only when isNotFinishing() is true.
            // commitAllowingStateLoss also commits after the activity has saved its state, where a
            // plain commit would throw.
            if (activity.isNotFinishing()) fragmentTransaction.commitAllowingStateLoss()
            selectCorrectBottomNavigationIcon()
        }
    }

}
