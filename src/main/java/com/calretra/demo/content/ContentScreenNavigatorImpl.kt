/*
 * Drives every screen change in the content activity by building fragment transactions on its
 * support FragmentManager. Most navigation methods follow one pattern: return early if the target
 * screen is already current, replace the content with a slide-in animation, and tag it on the back
 * stack. They commit with state loss allowed, and only while the activity is not finishing.
 * Alongside the fragment back stack, the class keeps menuNavigationStack, a stack of tags whose
 * top decides which bottom-navigation icon is selected and whether a back icon is shown. Each
 * back-stack push therefore goes through addToMenuNavigationStack, and each back press must be
 * matched by onFragmentBack so the two stacks stay aligned. Remote config picks the startup screen
 * and turns bottom navigation on or off, and FlavorHelper can supply flavor-specific fragments or
 * classes for several screens.
 */
package com.calretra.demo.content

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.calretra.base.R
import com.calretra.common.dataprovider.UserState
import com.calretra.common.extensions.TAG
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.DependencyProvider
import com.calretra.demo.FlavorHelper
import com.calretra.demo.content.addressbook.AddressBookFragment
import com.calretra.demo.content.alerts.NotificationCenterFragment
import com.calretra.demo.content.assets.AssetData
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.carts.CartsFragment
import com.calretra.demo.content.category.CategoryFragment
import com.calretra.demo.content.checkout.CartCheckoutFragment
import com.calretra.demo.content.checkout.OrderVariant
import com.calretra.demo.content.checkout.TransactionProcessingFragment
import com.calretra.demo.content.common.BaseActivityNavigator
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.CheckoutSource
import com.calretra.demo.content.dialog.EmptyCartFragment
import com.calretra.demo.content.externalurl.BrowserUrlFragment
import com.calretra.demo.content.externalurl.ExternalUrlFragment
import com.calretra.demo.content.faq.FaqFragment
import com.calretra.demo.content.helper.CheckoutManagerHelper
import com.calretra.demo.content.helper.UserHelper
import com.calretra.demo.content.information.InformationFragment
import com.calretra.demo.content.inthearea.InTheAreaItem
import com.calretra.demo.content.inthearea.map.InTheAreaMapFragment
import com.calretra.demo.content.login.CustomWebviewFragment
import com.calretra.demo.content.login.LoginFragment
import com.calretra.demo.content.mall.MallFragment
import com.calretra.demo.content.more.MoreFragment
import com.calretra.demo.content.paymenthelper.toJson
import com.calretra.demo.content.paymentsmethod.PaymentMethodsFragment
import com.calretra.demo.content.product.ProductFragment
import com.calretra.demo.content.scan.ScanFragment
import com.calretra.demo.content.sspact.SspActFragment
import com.calretra.demo.content.sspact.SspActPageBuildingBlockFragment
import com.calretra.demo.content.sspact.SubmissionSummaryFragment
import com.calretra.demo.content.topup.BillInfo
import com.calretra.demo.content.topup.TopupPaymentData
import com.calretra.demo.content.useractivity.UserActivityEventsFragment
import com.calretra.demo.content.usersettings.PersonalDetailsFragment
import com.calretra.demo.content.usersettings.UserSettingsFragment
import com.calretra.demo.splash.SplashActivityProvider
import com.calretra.demo.utilities.CardIOConstants
import com.calretra.demo.utilities.OfferScreen
import com.calretra.demo.utilities.ProductUtils
import com.calretra.demo.utilities.StartupScreen
import com.calretra.demo.utilities.replaceWith
import com.calretra.demo.utilities.withSlideInAnimation
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.OrderSummary
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspActSubmission
import io.card.payment.CardIOActivity
import java.util.Stack
import timber.log.Timber

/**
 * Abstract base that implements ContentScreenNavigator against a ContentActivity; subclasses can
 * override setInTheArea and selectCorrectBottomNavigationIcon to add flavor behaviour.
 */
abstract class ContentScreenNavigatorImpl(activity: ContentActivity) : BaseActivityNavigator<ContentActivity>(activity), ContentScreenNavigator {
    /**
     * Holds one tag per back-stack entry while bottom navigation is enabled: a root tab tag
     * ("MallFragment", "ScanFragment", "UserActivityFragment", "MoreFragment") is pushed as-is,
     * and any other screen repeats the current top, so the top always names the tab the user is
     * under.
     */
    val menuNavigationStack: Stack<String> = Stack()
    override fun setCustomWebviewFragment(url: String) {
        super.setCustomWebviewFragment(url)
    }

    /**
     * Searches the back stack from the bottom for the first entry with this tag and pops it with
     * everything above it, trimming menuNavigationStack by the same number of entries; does
     * nothing when no entry matches.
     */
    private fun popToTag(tag: String) {
        val c = activity
        val entryCount = c.supportFragmentManager.backStackEntryCount
        for (i in 0 until entryCount) {
            val backStackEntry = c.supportFragmentManager.getBackStackEntryAt(i)
            val entryTag = backStackEntry.name
            if (entryTag != null && entryTag == tag) {
                // popBackStack only enqueues the pop, so the count read on the next line still
                // includes the entries being removed.
                c.supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                // Counts the matched entry and all above it, e.g. entries [Scan, Mall, Product,
                // Faq] with the match at i = 1 give 4 - 1 = 3 menu tags to drop.
                val fragmentsToBePopped: Int = c.supportFragmentManager.backStackEntryCount - i
                popNElements(menuNavigationStack, fragmentsToBePopped)
                break
            }
        }
    }

    /**
     * Pops up to numberOfElements items, silently stopping at an empty stack so a menu stack
     * shorter than the back stack never throws EmptyStackException; zero or negative counts pop
     * nothing.
     */
    private fun <T> popNElements(stack: Stack<T>, numberOfElements: Int) {
        for (i in 1..numberOfElements) {
            if (!stack.empty()) {
                stack.pop()
            }
        }
    }

    /**
     * The "initial_screen" remote config value picks the first screen; any value that maps to none
     * of the three handled cases leaves the screen unchanged.
     */
    override fun setInitialScreen() {
        when (StartupScreen.fromString(RemoteConfigHelper.configString("initial_screen"))) {
            StartupScreen.OFFER -> setOfferScreen()
            StartupScreen.SCAN -> setScanFragment(true)
            StartupScreen.IN_THE_AREA -> setInTheArea()
            else -> {}
        }
    }

    override fun setOfferScreen() {
        // The "offer_screen" remote config value picks between the mall and the top-up screen;
        // other values do nothing.
        when (OfferScreen.fromString(RemoteConfigHelper.configString("offer_screen"))) {
            OfferScreen.MALL -> setMallFragment()
            OfferScreen.TOPUP -> {
                val storeId: String? = DependencyProvider.getInstance().appDataProvider().affiliateProvider.getResolveStoreId()
                // Top-up needs a resolved store id, so a null or empty id falls back to the scan
                // screen instead.
                if (storeId.isNullOrEmpty()) setScanFragment(true) else setTopupFragment()            }
            else -> {}
        }
    }

    override fun startLoginProcess() = activity.startLoginProcess()

    override fun setLoginFragment() {
        setLoginFragment(false)
    }

    override fun setLoginFragment(fromGuestBrowsing: Boolean) {
        setNavigationLoginFragment(fromGuestBrowsing, 0)
    }

    /**
     * Shows the login screen with toolbar icons and navigation hidden; it gets a back-stack entry
     * only for a guest user, so for any other user state it replaces the current screen without a
     * way back to it.
     */
    override fun setNavigationLoginFragment(fromGuestBrowsing: Boolean, navigationId: Int) {
        if (activity.currentFragment is LoginFragment) {
            return
        }
        val c = activity
        c.hideToolbarIcons()
        c.hideNavigation()

        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        val newFragment: LoginFragment = LoginFragment.getInstance(fromGuestBrowsing, navigationId)
        transaction.replaceWith(newFragment)
        if (UserHelper.isUser(UserState.GUEST)) {
            if (c.isNotTransactionProcessingFragment()) {
                addToMenuNavigationStack(LoginFragment.TAG)
                transaction.addToBackStack(LoginFragment.TAG)
            }
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    override fun setMallFragment() {
        // A flavor may supply its own mall class; otherwise the default MallFragment is used, and
        // either must be instantiable through its no-argument constructor because newInstance is
        // used below.
        val customClass: Class<*>? = FlavorHelper.getInstance().customMallFragment()
        var mallClass: Class<*> = MallFragment::class.java
        if (customClass is Class<*>)
            mallClass = customClass

        if (mallClass.isInstance(activity.currentFragment)) {
            return
        }
        // Removes any earlier mall entry and everything above it, so the back stack holds at most
        // one mall screen.
        popToTag("MallFragment")
        val c = activity
        val transaction: FragmentTransaction = c.supportFragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        transaction.withSlideInAnimation()
        transaction.replaceWith(mallClass.newInstance() as Fragment)
        c.showToolbarIcons()
        c.showNavigation()
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack("MallFragment")
            transaction.addToBackStack("MallFragment")
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
        // When the transaction processing screen is current, no menu tag was pushed, so the offer
        // icon is selected directly.
        if (c.isTransactionProcessingFragment()) {
            activity.selectPageIcon(R.id.action_offer)
        }
    }

    /**
     * Picks the cart screen by the number of active carts: 0 opens the empty-cart screen, 1 opens
     * checkout for that single merchant, and 2 or more open the cart list.
     */
    override fun setCartDetailsBasedOnNumberOfActiveCarts() {
        val provider = DependencyProvider.getInstance().appDataProvider()
        val checkoutManager: CheckoutManagerHelper = provider.checkoutManagerHelper
        when (checkoutManager.getCartDetailsCount()) {
            0 -> showEmptyCartFragment(true)
            1 -> {
                val productsMap = checkoutManager.getMappedCheckoutProducts()
                // With exactly one cart, the first key of the merchant-to-products map is taken as
                // the merchant id.
                val merchantId = productsMap.keys.iterator().next()
                setCheckoutCartFragment(merchantId)
            }
            else -> setCartsFragment()
        }
    }

    override fun setCartsFragment() {
        if (activity.currentFragment is CartsFragment) return
        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(CartsFragment())
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack("CartListFragment")
            transaction.addToBackStack("CartListFragment")
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    override fun setMoreFragment() {
        // The class used for the current-screen check is the flavor class or, failing that,
        // MoreFragment.
        val moreClass: Class<*> = FlavorHelper.getInstance().moreFragment() ?: MoreFragment::class.java
        if (moreClass.isInstance(activity.currentFragment)) return

        val customClass: Class<*>? = FlavorHelper.getInstance().moreFragment()

        // The method proceeds only when FlavorHelper supplies a class for this screen.
        if (customClass == null) return
        if (activity.currentFragment?.javaClass == customClass) return
        val c = activity
        val transaction: FragmentTransaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(moreClass.newInstance() as Fragment)
        c.showToolbarIcons()
        c.showNavigation()
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack("MoreFragment")
            transaction.addToBackStack("MoreFragment")
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    override fun setSettingsFragment() {
        if (activity.currentFragment is UserSettingsFragment) return
        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(UserSettingsFragment())
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack(UserSettingsFragment.TAG)
            transaction.addToBackStack(UserSettingsFragment.TAG)
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    override fun showEmptyCartFragment(keepPreviousFragmentInBackstack: Boolean) {
        if (activity.currentFragment is EmptyCartFragment) return
        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(EmptyCartFragment())
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack(EmptyCartFragment.TAG)
            if (keepPreviousFragmentInBackstack.isNotNullAnd(true)) {
                transaction.addToBackStack(EmptyCartFragment.TAG)
            }
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Does nothing if checkout for the same merchant is already showing; a checkout for a
     * different merchant is pushed as a new screen.
     */
    override fun setCheckoutCartFragment(merchantId: String) {
        val cartCheckoutFragment: CartCheckoutFragment? = if (activity.currentFragment is CartCheckoutFragment) {
            activity.currentFragment as CartCheckoutFragment
        } else {
            null
        }
        if (merchantId == cartCheckoutFragment?.merchantId) return
        val currentFragment: Fragment? = activity.currentFragment
        val productFragment = if (currentFragment is ProductFragment) {
            currentFragment
        } else {
            null
        }
        // Reuses the navigation event of a product screen being left, so checkout keeps the
        // product's origin; otherwise the source is recorded as CART.
        val navigationEvent: CheckoutNavigationEvent = if (productFragment?.navigationEvent != null) {
            productFragment.navigationEvent!!
        } else {
            CheckoutNavigationEvent(CheckoutSource.CART)
        }
        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(CartCheckoutFragment.getInstance(merchantId, navigationEvent))
        if (c.isNotTransactionProcessingFragment()) {
            // The merchant id is part of the tag, e.g. "CartCheckoutFragment" + "m1" gives
            // "CartCheckoutFragmentm1", so each merchant's checkout has its own back-stack entry.
            val fragmentTag = "CartCheckoutFragment" + merchantId
            addToMenuNavigationStack(fragmentTag)
            transaction.addToBackStack(fragmentTag)
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    override fun setCategoryFragment(merchantId: String, category: Category?, categoriesHierarchy: List<Category>, fromScan: Boolean, navigationEvent: CheckoutNavigationEvent) {
        val c = activity
        // The tag encodes merchant, category, breadcrumb path and scan origin, so popToTag removes
        // an earlier visit to the very same category view, and all screens above it, before it is
        // shown again.
        val fragmentTag = "CategoryFragment" + createBackStackTagSuffix(merchantId, category, categoriesHierarchy, fromScan)
        popToTag(fragmentTag)

        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(CategoryFragment.getInstance(merchantId, category, categoriesHierarchy, navigationEvent))
        addFragmentTag(c, fragmentTag, transaction)
        commitAllowingStateLossIfNotFinishing(c, transaction)
    }

    /**
     * Builds the tag suffix from the breadcrumb pairs "id-parentId" joined by ", " with "scanned"
     * appended when fromScan is set.
     */
    private fun createBackStackTagSuffix(merchantId: String, category: Category?, categoriesHierarchy: List<Category>, fromScan: Boolean): String {
        val sb = StringBuilder()
        for (categoryBreadcrumb in categoriesHierarchy) {
            if (sb.isNotEmpty()) {
                sb.append(", ")
            }
            sb.append(categoryBreadcrumb.id).append("-")
                .append(categoryBreadcrumb.parentId)
        }
        // the "scanned" marker is part of the hierarchy suffix, used only together with a category
        val suffix = sb.append(if (fromScan) {
            "scanned"
        } else {
            ""
        })
        // Without a category the whole hierarchy part is dropped, so for merchant "m" the suffix
        // is just "-m_".
        val categoryIdSuffix = if (category != null) {
            category.id + "_" + suffix
        } else {
            ""
        }
        // Example: hierarchy [("1","0"), ("5","1")], category id "5", fromScan true and merchant
        // "m" give "-m_5_1-0, 5-1scanned".
        return "-" + merchantId + "_" + categoryIdSuffix
    }

    /**
     * Shared guard that skips the commit once the activity is finishing.
     */
    private fun commitAllowingStateLossIfNotFinishing(c: ContentActivity, transaction: FragmentTransaction) {
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Adds the menu tag and back-stack entry together so both stacks grow in step; skipped while
     * the transaction processing or empty-cart screen is current.
     */
    private fun addFragmentTag(c: ContentActivity, fragmentTag: String, transaction: FragmentTransaction) {
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack(fragmentTag)
            transaction.addToBackStack(fragmentTag)
        }
    }

    override fun setProductFragment(product: Product, navigationEvent: CheckoutNavigationEvent) {
        // A product screen is reused only when its arguments hold an equal product; a different
        // product opens a new screen on top.
        if (activity.currentFragment is ProductFragment && ProductUtils.getProductFromArgs(activity.currentFragment?.arguments) == product) return
        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(ProductFragment.getInstance(product, navigationEvent))
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack(ProductFragment.TAG)
            transaction.addToBackStack(ProductFragment.TAG)
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    override fun setInformationFragment(sspAct: SspAct) {
        // Same-screen check compares the SspAct read from the current fragment's arguments, so a
        // different act opens a fresh screen.
        if (activity.currentFragment is InformationFragment && ProductUtils.getSspActFromArgs(activity.currentFragment?.arguments) == sspAct) return

        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(InformationFragment.getInstance(sspAct))
        if (c.isNotTransactionProcessingFragment()) {
            val tag: String = InformationFragment.TAG
            addToMenuNavigationStack(tag)
            transaction.addToBackStack(tag)
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    override fun setSspActPageBuildingBlockFragment(sspAct: SspAct, navigationEvent: CheckoutNavigationEvent) {
        if (activity.currentFragment is SspActPageBuildingBlockFragment
            && ProductUtils.getSspActFromArgs(activity.currentFragment?.arguments)
            == sspAct) return

        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(SspActPageBuildingBlockFragment.getInstance(sspAct, navigationEvent))
        addSspActPageBuildingBlockFragment(c, transaction)
        commitAllowingStateLossIfNotFinishing(c, transaction)
    }

    override fun setSspActFragment(sspAct: SspAct, navigationEvent: CheckoutNavigationEvent) {
        if (activity.currentFragment is SspActFragment && ProductUtils.getSspActFromArgs(activity.currentFragment?.arguments) == sspAct) return
        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(SspActFragment.getInstance(sspAct, navigationEvent))
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack(SspActFragment.TAG)
            transaction.addToBackStack(SspActFragment.TAG)
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Tags the building-block screen in both stacks unless the transaction processing or
     * empty-cart screen is current.
     */
    private fun addSspActPageBuildingBlockFragment(c: ContentActivity, transaction: FragmentTransaction) {
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack(SspActPageBuildingBlockFragment.TAG)
            transaction.addToBackStack(SspActPageBuildingBlockFragment.TAG)
        }
    }

    override fun setPaymentMethodsFragment() {
        if (activity.currentFragment is PaymentMethodsFragment) return
        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(PaymentMethodsFragment.getInstance())
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack("PaymentMethodsFragment")
            transaction.addToBackStack("PaymentMethodsFragment")
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    override fun setAddressBookFragment() {
        if (activity.currentFragment is AddressBookFragment) return
        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(AddressBookFragment.getInstance())
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack(AddressBookFragment.TAG)
            transaction.addToBackStack(AddressBookFragment.TAG)
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Exposes the current-screen type to callers without giving them the fragment.
     */
    override fun isCurrentFragmentPersonalDetailsFragment(): Boolean {
        return activity.currentFragment is PersonalDetailsFragment
    }

    override fun isCurrentFragmentLoginFragment(): Boolean {
        return activity.currentFragment is LoginFragment
    }

    /**
     * Opens the personal details screen with the three flags passed through to the fragment.
     */
    override fun setPersonalDetailsFragment(forceDetails: Boolean, mobileVerified: Boolean, fromGuestBrowsing: Boolean) {
        if (activity.currentFragment is PersonalDetailsFragment) return

        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        val personalDetailsFragment = PersonalDetailsFragment.getInstance(forceDetails, mobileVerified, fromGuestBrowsing)
        transaction.replaceWith(personalDetailsFragment)
        addPersonalDetailsFragment(c, forceDetails, transaction)
        commitAllowingStateLossIfNotFinishing(c, transaction)
    }

    /**
     * A forced details screen gets no back-stack entry or menu tag, so pressing back from it does
     * not return to the screen it replaced.
     */
    private fun addPersonalDetailsFragment(c: ContentActivity, forceDetails: Boolean, transaction: FragmentTransaction) {
        if (c.isNotTransactionProcessingFragment() && !forceDetails) {
            val tag: String = PersonalDetailsFragment.TAG
            addToMenuNavigationStack(tag)
            transaction.addToBackStack(tag)
        }
    }

    /**
     * The flavor supplies a ready fragment instance; with none, nothing happens, and the
     * same-screen check compares runtime classes.
     */
    override fun setUserActivityFragment(tab: UserActivityEventsFragment.HistoryEventType) {
        val fragment = FlavorHelper.getInstance().userActivityFragment() ?: return
        if (activity.currentFragment != null && activity.currentFragment?.javaClass == fragment.javaClass) return

        val arguments = Bundle()
        // The requested tab travels to the fragment as the enum's string form under "targetTab".
        arguments.putString("targetTab", tab.toString())
        fragment.arguments = arguments
        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(fragment)

        c.showNavigation()
        if (c.isNotTransactionProcessingFragment()) {
            val tag: String = fragment.TAG
            addToMenuNavigationStack(tag)
            transaction.addToBackStack(tag)
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
        // Re-reads the menu stack top after pushing so the bottom bar highlights the matching tab.
        selectCorrectBottomNavigationIcon()
    }

    override fun setFaqFragment() {
        if (activity.currentFragment is FaqFragment) return

        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(FaqFragment())
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack(FaqFragment.TAG)
            transaction.addToBackStack(FaqFragment.TAG)
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * A null url is ignored, as is a request while an external url screen is already showing.
     */
    override fun setExternalUrlFragment(url: String?) {
        if (activity.currentFragment is ExternalUrlFragment) return

        if (url == null) return

        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(ExternalUrlFragment.getInstance(url))
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack(ExternalUrlFragment.TAG)
            transaction.addToBackStack(ExternalUrlFragment.TAG)
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    override fun setBrowserUrlFragment(url: String?) {
        if (activity.currentFragment is BrowserUrlFragment) return

        if (url == null) return

        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(BrowserUrlFragment.getInstance(url))
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack(BrowserUrlFragment.TAG)
            transaction.addToBackStack(BrowserUrlFragment.TAG)
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Normally a current scan screen is kept; with forceRestart it is removed and a new instance
     * takes its place.
     */
    override fun setScanFragment(isLaunchedFromNotification: Boolean, isLaunchedFromDeepLinking: Boolean, forceRestart: Boolean) {
        if (activity.currentFragment is ScanFragment && forceRestart.not()) return
        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        if (activity.currentFragment is ScanFragment) {
            // The old scan fragment is removed in the same transaction before the replacement is
            // added.
            transaction.remove(activity.currentFragment!!)
        }
        transaction.withSlideInAnimation()
        val scanFragment = ScanFragment.newInstance(isLaunchedFromNotification, isLaunchedFromDeepLinking)
        transaction.replaceWith(scanFragment)
        c.showToolbarIcons()
        c.showNavigation()
        addScanFragment(c, transaction)
        commitAllowingStateLossIfNotFinishing(c, transaction)
        selectCorrectBottomNavigationIcon()
    }

    private fun addScanFragment(c: ContentActivity, transaction: FragmentTransaction) {
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack("ScanFragment")
            transaction.addToBackStack("ScanFragment")
        }
    }

    /**
     * The overloads below fill the missing flags with false, ending in this three-argument
     * version.
     */
    override fun setScanFragment(isLaunchedFromNotification: Boolean, isLaunchedFromDeepLinking: Boolean) {
        setScanFragment(isLaunchedFromNotification, isLaunchedFromDeepLinking, false)
    }


    override fun setScanFragment(isLaunchedFromNotification: Boolean) {
        setScanFragment(isLaunchedFromNotification, false)
    }

    override fun setScanFragment() {
        setScanFragment(false)
    }

    /**
     * The flavor builds the reader for this asset; with no reader a warning is logged and
     * navigation stops.
     */
    override fun setAssetReaderFragment(assetData: AssetData) {
        val assetReaderFragment = FlavorHelper.getInstance().assetReaderFragment(assetData)
        if (assetReaderFragment == null) {
            Timber.w("Asset reader fragment is null. Please check flavor settings")
            return
        }
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(assetReaderFragment)
        // Always tagged as "UserActivityFragment", a root tag, so the activity tab stays selected
        // and the back icon is hidden while the reader is on top; there is no
        // transaction-processing check here.
        addToMenuNavigationStack("UserActivityFragment")
        transaction.addToBackStack("UserActivityFragment")
        if (activity.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Top-up screens come from the flavor and are always added to both stacks, with no
     * transaction-processing check.
     */
    override fun setTopupFragment() {
        val topupFragment = FlavorHelper.getInstance().topupFragment() ?: return
        if (activity.currentFragment != null && activity.currentFragment?.javaClass == topupFragment.javaClass) return

        val transaction: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(topupFragment)
        val tag: String = topupFragment.TAG
        addToMenuNavigationStack(tag)
        transaction.addToBackStack(tag)
        if (activity.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    override fun setTopupConfirmationFragment(data: TopupPaymentData, billInfo: BillInfo?) {
        val topupPaymentConfirmationFragment =
            FlavorHelper.getInstance().topupConfirmationFragment() ?: return
        val arguments = Bundle()
        // The fragment reads its input from these argument keys, so they must match what the
        // flavor's fragment expects; billInfo may be null.
        arguments.putSerializable("topup_payment_data", data)
        arguments.putParcelable("bill_info", billInfo)
        topupPaymentConfirmationFragment.arguments = arguments
        val transaction: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(topupPaymentConfirmationFragment)
        val tag: String = topupPaymentConfirmationFragment.TAG
        addToMenuNavigationStack(tag)
        transaction.addToBackStack(tag)
        if (activity.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    override fun setTopupResultFragment(orderSummary: OrderSummary, isBillPayment: Boolean) {
        val topupSuccessFragment = FlavorHelper.getInstance().topupSuccessFragment() ?: return

        val arguments = Bundle()
        // Only the order id of the summary is passed on, together with whether it was a bill
        // payment.
        arguments.putSerializable("orderId", orderSummary.orderId)
        arguments.putBoolean("isBillPayment", isBillPayment)
        topupSuccessFragment.arguments = arguments
        val transaction: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(topupSuccessFragment)
        val tag: String = topupSuccessFragment.TAG
        addToMenuNavigationStack(tag)
        transaction.addToBackStack(tag)
        if (activity.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    override fun setUserActivityOrderDetailsFragment(orderVariant: OrderVariant) {
        val fragment = FlavorHelper.getInstance().userActivityOrderDetailsFragment() ?: return

        val c = activity
        val transaction: FragmentTransaction = c.supportFragmentManager.beginTransaction()
        val args = Bundle()
        // The order variant is passed as its JSON string form.
        args.putString("orderVariant", orderVariant.toJson().toString())
        fragment.arguments = args
        // Flags on the activity that the order details screen is being shown, before the
        // transaction is committed.
        activity.isActivityOrdersDetailsFragment = true
        transaction.withSlideInAnimation()
        transaction.replaceWith(fragment)
        activity.showToolbarIcons()
        activity.showNavigation()

        val tag: String = fragment.TAG
        addToMenuNavigationStack(tag)
        transaction.addToBackStack(tag)
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Adds the onboarding screen on top of the current content in the dialog container instead of
     * replacing it, so the screen below stays in place; skipped when canPerformTransaction returns
     * false.
     */
    override fun setTutorialFragment() {
        if (!canPerformTransaction()) return

        val onboardingFragmentClass: Class<*> = FlavorHelper.getInstance().onboardingFragment()
        if (onboardingFragmentClass.isInstance(activity.currentFragment)) return

        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top)
        val newInstance = onboardingFragmentClass.newInstance() as BaseFragment
        transaction.add(R.id.dialog_fragment, newInstance)
        // There is no menu tag pushed here, unlike the content screens.
        transaction.addToBackStack(newInstance.TAG)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Removes whatever fragment sits in the dialog container and then refreshes the toolbar, since
     * the content below becomes visible again.
     */
    override fun removeTutorialFragment() {
        if (canPerformTransaction()) {
            var fragment = activity.supportFragmentManager.findFragmentById(R.id.dialog_fragment)
            if (fragment != null) {
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top)
                transaction.remove(fragment)
                transaction.commitAllowingStateLoss()
                activity.updateToolbarVisibility()
            }
        }
    }

    /**
     * The processing screen replaces the content under a fixed tag but gets no back-stack entry;
     * while it is current, the screens opened next also skip the back stack.
     */
    override fun setTransactionProcessingFragment(orderVariant: OrderVariant, navigationEvent: CheckoutNavigationEvent) {
        if (activity.currentFragment is TransactionProcessingFragment) return

        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(TransactionProcessingFragment.getInstance(orderVariant, navigationEvent), "TransactionProcessingFragment")
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Like the processing screen, the submission summary is tagged but never added to the back
     * stack.
     */
    override fun setSubmissionSummaryFragment(sspAct: SspAct, actSubmission: SspActSubmission, navigationEvent: CheckoutNavigationEvent) {
        if (activity.currentFragment is SubmissionSummaryFragment) return
        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(SubmissionSummaryFragment.getInstance(actSubmission, sspAct, navigationEvent), SubmissionSummaryFragment.TAG)
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }

    }

    override fun setCustomWebviewFragment(url: String, isNested: Boolean) {
        if (activity.currentFragment is CustomWebviewFragment) return

        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(CustomWebviewFragment.getInstance(url, isNested))
        addCustomWebviewFragment(c, transaction)
        commitAllowingStateLossIfNotFinishing(c, transaction)
    }

    private fun addCustomWebviewFragment(c: ContentActivity, transaction: FragmentTransaction) {
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack(CustomWebviewFragment.TAG)
            transaction.addToBackStack(CustomWebviewFragment.TAG)
        }
    }

    /**
     * With bottom navigation the web view is left through the normal back path; without it the app
     * goes to the scan screen.
     */
    override fun removeCustomWebviewFragment() {
        if (isBottomNavigationEnabled()) {
            onBackPressed()
        } else {
            setScanFragment(false)
        }
    }

    override fun setAlertsFragment() {
        if (activity.currentFragment is NotificationCenterFragment) return
        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(NotificationCenterFragment())
        if (c.isNotTransactionProcessingFragment()) {
            addToMenuNavigationStack("NotificationCenterFragment")
            transaction.addToBackStack("NotificationCenterFragment")
        }
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Does nothing when bottom navigation is disabled, and a non-root tag on an empty stack adds
     * nothing. Example: stack [Scan], open Faq gives [Scan, Scan]; back via onFragmentBack returns
     * to [Scan] with the scan icon still selected.
     */
    override fun addToMenuNavigationStack(tag: String) {
        if (isBottomNavigationEnabled()) {
            if (tag == "MoreFragment") {
                menuNavigationStack.push(tag)
            } else if (tag == "MallFragment") {
                menuNavigationStack.push(tag)
            } else if (tag == "ScanFragment") {
                menuNavigationStack.push(tag)
            } else if (tag == "UserActivityFragment") {
                menuNavigationStack.push(tag)
            } else {
                duplicateLast(menuNavigationStack)
            }
        }
    }

    override fun onBackPressed() {
        activity.onBackPressed()
    }

    /**
     * Must be called once per popped screen to keep menuNavigationStack aligned with the back
     * stack; an empty stack is left as is.
     */
    override fun onFragmentBack() {
        if (menuNavigationStack.empty()) return
        menuNavigationStack.pop()
        selectCorrectBottomNavigationIcon()
    }

    /**
     * Maps the top tag to a bottom-bar icon; "MoreFragment" and any unlisted tag select the more
     * icon, and an empty stack changes nothing.
     */
    open fun selectCorrectBottomNavigationIcon() {
        if (menuNavigationStack.isEmpty()) return
        when (menuNavigationStack.peek()) {
            "MallFragment" -> activity.selectPageIcon(R.id.action_offer)
            "ScanFragment" -> activity.selectPageIcon(R.id.action_scan)
            "UserActivityFragment" -> activity.selectPageIcon(R.id.action_activity)
            else -> activity.selectPageIcon(R.id.action_more)
        }
    }

    /**
     * Root tab tags and "InTheArea" hide the back icon, any other tag shows it, and an empty stack
     * hides it.
     */
    override fun shouldBackIconBeVisible(): Boolean {
        if (menuNavigationStack.isEmpty()) return false
        return when (menuNavigationStack.peek()) {
            "MoreFragment", "MallFragment", "ScanFragment", "UserActivityFragment", "InTheArea" -> false
            else -> true
        }
    }

    /**
     * Only the menu stack is cleared; the fragment back stack is left untouched.
     */
    override fun clearHistory() {
        menuNavigationStack.clear()
    }

    /**
     * Returns the menu stack size, which with bottom navigation enabled matches the number of
     * tracked back-stack entries.
     */
    override fun getNotificationStackCount(): Int {
        return menuNavigationStack.size
    }

    override fun startSplashActivity() {
        val intent = Intent(activity, SplashActivityProvider.splashActivity)
        // CLEAR_TASK with NEW_TASK starts the splash screen in a fresh task with the current
        // task's activities cleared, and finish ends this activity explicitly.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Launches the card.io scanner asking for the expiry date but not CVV or postal code; the
     * result comes back to the activity under CARD_SCAN_REQUEST_CODE.
     */
    override fun startCardScan() {
        activity.blockLock()
        val scanIntent = Intent(activity, CardIOActivity::class.java)
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false)
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false)
        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true)
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false)
        activity.startActivityForResult(scanIntent, CardIOConstants.CARD_SCAN_REQUEST_CODE)
    }

    /**
     * The map screen is always added to both stacks under "InTheAreaMapFragment", with no
     * transaction-processing check.
     */
    override fun setInTheAreaMap(inTheAreaItem: InTheAreaItem) {
        if (activity.currentFragment is InTheAreaMapFragment) return
        val f: Fragment = InTheAreaMapFragment.getInstance(inTheAreaItem)

        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(f, "InTheAreaMapFragment")
        addToMenuNavigationStack("InTheAreaMapFragment")
        transaction.addToBackStack("InTheAreaMapFragment")
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }

    override fun setInTheArea() {}

    /**
     * False while the transaction processing screen or the empty-cart screen is current, so
     * screens opened from either replace it without adding a back-stack entry.
     */
    private fun ContentActivity.isNotTransactionProcessingFragment() = isTransactionProcessingFragment().not() && this.currentFragment !is EmptyCartFragment

    protected fun ContentActivity.isNotFinishing() = isFinishing.not()

    /**
     * Repeats the current top so a sub-screen keeps its parent tab; an empty stack is left empty.
     */
    private fun duplicateLast(stack: Stack<String>) {
        if (stack.isEmpty().not()) {
            stack.push(stack.peek()) //duplicate last one
        }
    }

    /**
     * Read from remote config on every call, so a config change affects the next push or back
     * press.
     */
    fun isBottomNavigationEnabled() = RemoteConfigHelper.`is`("bottom_navigation_enabled")

    /**
     * Generic navigation: instantiates the class through its no-argument constructor, which can
     * throw the declared exceptions, and always pushes the given tag to both stacks.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun setFragment(fragmentClass: Class<out BaseFragment>, tag: String) {
        if (fragmentClass.isInstance(activity.currentFragment)) return

        val c = activity
        val transaction = c.supportFragmentManager.beginTransaction()
        transaction.withSlideInAnimation()
        transaction.replaceWith(fragmentClass.newInstance() as BaseFragment)
        c.showToolbarIcons()
        c.showNavigation()
        addToMenuNavigationStack(tag)
        transaction.addToBackStack(tag)
        if (c.isNotFinishing()) {
            transaction.commitAllowingStateLoss()
        }
    }
}
