/*
 * Navigates within a host BaseFragment. It shows or removes the add-payment-card screen in the
 * child container fragment_dialog_frame, passes scan requests up to the activity's navigator, and
 * hands scan results to the fragment in that container. The three transaction and scan-request
 * methods run only when canPerformTransaction() returns true, while result delivery has no such
 * check. Scan results flow back down through onCardioResult to whichever fragment in the container
 * implements CardIOResultObserver.
 */
package com.calretra.demo.content.paymentcard

import androidx.fragment.app.FragmentTransaction
import com.calretra.base.R
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.BaseFragmentNavigator
import com.calretra.demo.content.common.HasNavigator
import com.calretra.sdk.model.customer.PaymentCard
import io.card.payment.CreditCard

class AddPaymentNavigatorImpl(fragment: BaseFragment) : BaseFragmentNavigator(fragment),
    AddPaymentCardNavigator {
    override fun setAddPaymentCardFragment(paymentCard: PaymentCard?, returnToProductPage:Boolean, enableDeleteButton: Boolean) {
        if (canPerformTransaction()) {

            val fragmentManager =
                fragment.childFragmentManager
            val fragmentTransaction =
                fragmentManager.beginTransaction()

            fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_bottom,
                R.anim.slide_out_top
            )

            // replace swaps out whatever fragment the container holds, and the named back-stack
            // entry lets back navigation restore it.
            fragmentTransaction.replace(
                R.id.fragment_dialog_frame,
                AddPaymentCardFragment.getInstance(paymentCard, returnToProductPage, enableDeleteButton)
            )

            fragmentTransaction.addToBackStack("AddPaymentCardFragment")
            fragmentTransaction.commit()
        }
    }



    override fun removeAddPaymentCardFragment(){

        if (canPerformTransaction()){

            val fragmentManager = fragment.childFragmentManager

            // This local shadows the host fragment property. The method removes whatever fragment
            // occupies the container and does nothing if the container is empty.
            var fragment =
                fragmentManager.findFragmentById(R.id.fragment_dialog_frame)

            if (fragment != null) {
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.remove(fragment)
                fragmentTransaction.commit()
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)

            }

        }
    }

    override fun startCardScan() {
        if (canPerformTransaction()) {
            val activity = fragment.activity
            // The request is dropped unless the activity implements HasNavigator and its
            // loginNavigator is a ContentScreenNavigator.
            if (activity is HasNavigator) {
                val navigator = activity.loginNavigator
                if (navigator is ContentScreenNavigator) {
                    navigator.startCardScan()
                }
            }
        }
    }

    override fun onCardioResult(scanResult: CreditCard) {
        val fragmentManager = fragment.childFragmentManager

        val fragment = fragmentManager.findFragmentById(R.id.fragment_dialog_frame)
        // If the container is empty or its fragment does not implement CardIOResultObserver, the
        // scan result is dropped.
        if (fragment is CardIOResultObserver) {
            fragment.onCardioResult(scanResult)
        }
    }
}
