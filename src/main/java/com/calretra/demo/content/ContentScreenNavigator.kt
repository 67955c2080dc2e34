/*
 * Declares the navigation contract that content screens use to switch between fragments, reach
 * other activities and manage the back stack, without depending on the activity that implements
 * it. Because it extends TutorialNavigator and CustomWebviewNavigator, any implementer must also
 * satisfy those contracts. Most methods take the data the target screen needs, often together with
 * a CheckoutNavigationEvent. Login and scan entry points come as overload families, and the
 * implementer decides how the shorter forms fill in the missing flags.
 */
package com.calretra.demo.content

import com.calretra.demo.content.assets.AssetData
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.checkout.OrderVariant
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.inthearea.InTheAreaItem
import com.calretra.demo.content.product.CustomWebviewNavigator
import com.calretra.demo.content.topup.BillInfo
import com.calretra.demo.content.topup.TopupPaymentData
import com.calretra.demo.content.tutorial.TutorialNavigator
import com.calretra.demo.content.useractivity.UserActivityEventsFragment
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.OrderSummary
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspActSubmission

interface ContentScreenNavigator :
    TutorialNavigator, CustomWebviewNavigator {

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun setFragment(fragmentClass: Class<out BaseFragment>, tag: String)

    fun setInitialScreen()
    fun setLoginFragment()
    /**
     * This overload adds the guest-browsing flag, and setNavigationLoginFragment further adds a
     * navigation id.
     */
    fun setLoginFragment(fromGuestBrowsing: Boolean)
    fun setInformationFragment(sspAct: SspAct)
    fun setCartsFragment()
    fun setInTheArea()
    fun setInTheAreaMap(inTheAreaItem: InTheAreaItem)

    fun setOfferScreen()

    fun setMoreFragment()
    fun setSettingsFragment()
    fun setUserActivityFragment(tab: UserActivityEventsFragment.HistoryEventType)
    fun setUserActivityOrderDetailsFragment(orderVariant: OrderVariant)
    fun setPaymentMethodsFragment()
    fun setAddressBookFragment()
    fun setAlertsFragment()
    fun setFaqFragment()
    fun setPersonalDetailsFragment(forceDetails: Boolean, mobileVerified: Boolean, fromGuestBrowsing: Boolean)
    fun setMallFragment()
    fun setCartDetailsBasedOnNumberOfActiveCarts()

    fun setCategoryFragment(
        merchantId: String,
        category: Category?,
        categoriesHierarchy: List<Category>,
        fromScan: Boolean,
        navigationEvent: CheckoutNavigationEvent
    )

    fun setProductFragment(product: Product, navigationEvent: CheckoutNavigationEvent)
    fun setCheckoutCartFragment(merchantId: String)
    fun startLoginProcess()
    fun showEmptyCartFragment(keepPreviousFragmentInBackstack: Boolean)
    fun setSubmissionSummaryFragment(
        sspAct: SspAct,
        actSubmission: SspActSubmission,
        navigationEvent: CheckoutNavigationEvent
    )

    fun setSspActFragment(sspAct: SspAct, navigationEvent: CheckoutNavigationEvent)
    fun setSspActPageBuildingBlockFragment(sspAct: SspAct,navigationEvent: CheckoutNavigationEvent)

    fun setTopupFragment()
    fun setTopupResultFragment(orderSummary: OrderSummary, isBillPayment: Boolean)
    fun setTopupConfirmationFragment(data: TopupPaymentData, billInfo: BillInfo?)
    fun setScanFragment()

    fun onBackPressed()

    fun startSplashActivity()

    fun shouldBackIconBeVisible(): Boolean
    fun startCardScan()
    fun getNotificationStackCount(): Int
    fun clearHistory()
    /**
     * Each setScanFragment overload adds one more boolean flag, so an implementation usually
     * forwards the shorter forms to the three-flag version.
     */
    fun setScanFragment(isLaunchedFromNotification: Boolean)

    fun setScanFragment(
        isLaunchedFromNotification: Boolean,
        isLaunchedFromDeepLinking: Boolean
    )

    fun setScanFragment(
        isLaunchedFromNotification: Boolean,
        isLaunchedFromDeepLinking: Boolean,
        forceRestart: Boolean
    )

    /**
     * The tag passed here should be the same tag given to setFragment, so that back handling can
     * match entries.
     */
    fun addToMenuNavigationStack(tag: String)
    fun onFragmentBack()
    fun setTransactionProcessingFragment(orderVariant: OrderVariant, navigationEvent: CheckoutNavigationEvent)
    fun isCurrentFragmentLoginFragment(): Boolean
    fun isCurrentFragmentPersonalDetailsFragment(): Boolean
    /**
     * The default value is part of the interface declaration, so calls made through this type get
     * NO_NAVIGATION_ID, and overriding implementations cannot declare a different default.
     */
    fun setNavigationLoginFragment(fromGuestBrowsing: Boolean, navigationId: Int = NO_NAVIGATION_ID)
    /**
     * url is nullable, so implementations of this and setExternalUrlFragment have to decide what
     * to do when no URL is given.
     */
    fun setBrowserUrlFragment(url: String?)
    fun setExternalUrlFragment(url: String?)
    fun setAssetReaderFragment(assetData: AssetData)

    companion object {
        // Sentinel for "no navigation id"; 0 is the default passed by setNavigationLoginFragment
        // when the caller omits the id.
        const val NO_NAVIGATION_ID = 0
    }
}
