/*
 * Adds and removes the address form in the dialog frame held by the wrapped fragment's child
 * fragment manager.
 */
package com.calretra.demo.content.addressbook

import androidx.fragment.app.FragmentTransaction

import com.calretra.base.R
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.BaseFragmentNavigator
import com.calretra.sdk.model.customer.Address

class AddAddressNavigatorImpl(fragment: BaseFragment) : BaseFragmentNavigator(fragment), AddAddressNavigator {
    override fun setAddAddressFragment(address: Address?) {
        // Both methods do nothing when canPerformTransaction() returns false.
        if (canPerformTransaction()) {
            val fragmentManager = fragment.childFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top)
            // replace drops whatever fragment the frame holds. The back stack entry named by the
            // form's TAG lets back undo the change, with the slide animations.
            fragmentTransaction.replace(R.id.fragment_dialog_frame, AddAddressFragment.getInstance(address))
            fragmentTransaction.addToBackStack(AddAddressFragment.TAG)
            fragmentTransaction.commit()
        }
    }

    override fun removeAddAddressFragment() {
        if (canPerformTransaction()) {
            val fragmentManager = fragment.childFragmentManager
            // From here on, fragment means the child found in the frame, shadowing the navigator's
            // own fragment, and an empty frame leaves nothing to remove.
            val fragment = fragmentManager.findFragmentById(R.id.fragment_dialog_frame)
            if (fragment != null) {
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.remove(fragment)
                fragmentTransaction.commit()
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            }
        }
    }
}
