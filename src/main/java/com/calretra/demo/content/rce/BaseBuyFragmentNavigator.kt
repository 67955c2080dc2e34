/*
 * Routes the buy screen's navigation requests to child fragments of the hosting fragment. The
 * store-pickup picker and the 3-D Secure screen are placed directly into the fragment_dialog_frame
 * container through the child fragment manager, and only when canPerformTransaction() allows it.
 * Address and payment-card requests go to navigators fetched from DependencyProvider when this
 * object is built. Both directly shown screens use the same container, so showing one replaces
 * whatever is there.
 */
package com.calretra.demo.content.rce

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.calretra.base.R
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.addressbook.AddAddressNavigator
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.paymentcard.AddPaymentCardNavigator
import com.calretra.demo.content.product.ActNavigator
import com.calretra.demo.content.product.PickupStoresNavigator
import com.calretra.demo.content.product.StorePickupSelectFragment
import com.calretra.demo.content.securepayment.SecurePaymentFragment
import com.calretra.demo.content.securepayment.SecurePaymentNavigator
import com.calretra.demo.content.securepayment.Start3dSecureProcessEvent
import com.calretra.sdk.model.customer.Address
import com.calretra.sdk.model.customer.PaymentCard
import com.calretra.sdk.model.shop.StoreDetails

import io.card.payment.CreditCard

class BaseBuyFragmentNavigator(fragmentBase: BaseFragment) :
        ActNavigator(fragmentBase),
        PickupStoresNavigator,
        AddAddressNavigator,
        AddPaymentCardNavigator,
        SecurePaymentNavigator {

    /**
     * Fetched once at construction. If it is null, the add-address calls below silently do nothing
     * because of the safe calls.
     */
    private var addAddressNavigator: AddAddressNavigator? =
            DependencyProvider.getInstance().getAddAddressNavigator(fragmentBase)
    /**
     * Same rule as the address delegate: if this is null, the card add, remove, scan and
     * scan-result calls are all skipped.
     */
    private var addPaymentCardNavigator: AddPaymentCardNavigator? =
            DependencyProvider.getInstance().getAddPaymentCardNavigator(fragmentBase)

    /**
     * When canPerformTransaction() is false, the request is dropped rather than queued.
     */
    override fun setStorePickupSelectFragment(merchantId: String?, stores: List<StoreDetails>?, selectedStorePos: Int) {
        if (canPerformTransaction()) {
            val transaction = fragment.childFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top)
            // merchantId and stores are asserted non-null here, so a null argument throws
            // NullPointerException even though the parameters are declared nullable.
            transaction.replace(R.id.fragment_dialog_frame, StorePickupSelectFragment.getInstance(merchantId!!, stores!!, selectedStorePos))
            transaction.commit()
        }
    }

    override fun removeStorePickupSelectFragment() {
        if (canPerformTransaction()) {
            val fr = fragment.childFragmentManager.findFragmentById(R.id.fragment_dialog_frame)
            // Removes only a StorePickupSelectFragment, so a SecurePaymentFragment showing in the
            // same frame is left in place.
            if (fr is StorePickupSelectFragment) {
                fragment.childFragmentManager.beginTransaction().run {
                    // The picker leaves downward here, while showing it slides the old content out
                    // to the top.
                    setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                    remove(fr)
                    commit()
                }
            }
        }
    }

    override fun setAddAddressFragment(address: Address?) {
        addAddressNavigator?.setAddAddressFragment(address)
    }

    override fun removeAddAddressFragment() {
        addAddressNavigator?.removeAddAddressFragment()
    }

    override fun setAddPaymentCardFragment(paymentCard: PaymentCard?, returnToProductPage: Boolean, enableDeleteButton: Boolean) {
        addPaymentCardNavigator?.setAddPaymentCardFragment(paymentCard, returnToProductPage, enableDeleteButton)
    }

    override fun removeAddPaymentCardFragment() {
        addPaymentCardNavigator?.removeAddPaymentCardFragment()
    }

    override fun startCardScan() {
        addPaymentCardNavigator?.startCardScan()
    }

    /**
     * Passes the scanned card on so the payment-card screen that started the scan can use it.
     */
    override fun onCardioResult(scanResult: CreditCard) {
        addPaymentCardNavigator?.onCardioResult(scanResult)
    }

    override fun start3dSecureFragment(event: Start3dSecureProcessEvent) {
        if (canPerformTransaction()) {
            val transaction = fragment.childFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top)
            // Uses the same container as the store picker, so an open picker is swapped out for
            // the secure-payment screen.
            transaction.replace(R.id.fragment_dialog_frame, SecurePaymentFragment.getInstance(event))
            transaction.commit()
        }
    }

}
