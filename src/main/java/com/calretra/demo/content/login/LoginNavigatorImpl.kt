/*
 * Carries out login navigation against the fragment held by BaseFragmentNavigator. Adapter
 * positions go to that fragment when it implements LoginAdaptersPositionObserver. The verification
 * screen is shown inside that fragment's child fragment manager.
 */
package com.calretra.demo.content.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.calretra.base.R
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.BaseFragmentNavigator
import com.calretra.demo.rua.SignUpUser

class LoginNavigatorImpl(fragment: BaseFragment) : BaseFragmentNavigator(fragment), LoginNavigator {

    override fun removeVerifyMobileFragment() {
        removeChildFragment()
    }

    override fun setAdaptersPosition(index: Int) {
        val fragment = fragment
        // If the fragment does not implement the observer, the index is dropped without notice.
        if (fragment is LoginAdaptersPositionObserver) {
            val observer = fragment as LoginAdaptersPositionObserver
            observer.onAdaptersPositionChanged(index)
        }
    }

    override fun setVerifyMobileFragment(user: SignUpUser) {
        // Replace swaps out whatever occupies fragment_dialog_frame; no back stack entry is added,
        // and commit runs the change later, not at once.
        val ft: FragmentTransaction = fragment.childFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top)
        ft.replace(R.id.fragment_dialog_frame, LoginFragmentVerifyMobile.getInstance(user) as Fragment)
        ft.commit()
    }
}
