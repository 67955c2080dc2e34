/*
 * Reacts to location-permission outcomes by swapping fragments in the host activity's dialog
 * container. A denial shows the flavor's onboarding fragment, aimed at the location step.
 * Dismissing the rationale clears whatever that container holds.
 */
package com.calretra.demo.content.permission

import android.os.Bundle
import com.calretra.base.R
import com.calretra.demo.FlavorHelper
import com.calretra.demo.content.ContentActivity
import com.calretra.demo.content.base.BaseFragment

class PermissionNavigatorImpl(val activity: ContentActivity) : PermissionNavigator {

    override fun onLocationPermissionDenied() {
        val onboardingFragmentClass = FlavorHelper.getInstance().onboardingFragment()
        // An onboarding screen already showing is left in place, so repeated denials do not stack
        // or restart the animation.
        if (onboardingFragmentClass.isInstance(activity.currentFragment)) {
            return
        }
        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top)

        // The class comes from the flavor helper, so the cast only holds if each flavor's
        // onboarding fragment extends BaseFragment.
        val onboardingFragment = onboardingFragmentClass.newInstance() as BaseFragment
        val frameLayoutId = R.id.dialog_fragment
        // The destination argument tells the onboarding fragment to open at its location step.
        onboardingFragment.arguments = Bundle().apply { putString(DESTINATION, DEST_LOCATION) }
        fragmentTransaction.replace(frameLayoutId, onboardingFragment)
        // The state-loss variant lets the swap go through even after the activity has saved its
        // state.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onLocationPermissionRationaleDismissed() {
        val supportFragmentManager = activity.supportFragmentManager
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // An empty container means nothing to remove, and the opened transaction is then left
        // uncommitted.
        val oldFragment = supportFragmentManager.findFragmentById(R.id.dialog_fragment)
        if (oldFragment != null) {
            fragmentTransaction.remove(oldFragment)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }
}
