/*
 * Shows the checkout screen for one merchant's cart: a list of cart products, a merchant banner, a
 * checkout form and buy buttons, with the purchase flow inherited from BaseBuyFragment. The view
 * model is built lazily from the arguments that getInstance writes, which are a merchant id and a
 * navigation event encoded as JSON. onCreateView creates the adapter and the views that the
 * observers in onViewCreated then use, so that order matters. Most of the work is reacting to view
 * model events by turning them into messages, dialogs or navigator calls, while taps on list rows
 * go back to the view model.
 */
package com.calretra.demo.content.checkout

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calretra.base.R
import com.calretra.base.databinding.FragmentCartCheckoutBinding
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.common.permission.PermissionHelper
import com.calretra.common.permission.PermissionHelperProvider
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentActivity
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.checkout.items.CheckoutProductItem
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.CheckoutSource
import com.calretra.demo.content.common.HasNavigator
import com.calretra.demo.content.common.getNavigator
import com.calretra.demo.content.dialog.AltPaymentDialog
import com.calretra.demo.content.paymenthelper.ThirdPartyPaymentHelper
import com.calretra.demo.content.product.BuyEvent
import com.calretra.demo.content.product.CheckoutResponseHelper
import com.calretra.demo.content.product.DialogNumberPicker
import com.calretra.demo.content.product.PaymentsHelper
import com.calretra.demo.content.product.item.SummaryItem
import com.calretra.demo.content.rce.BaseBuyFragment
import com.calretra.demo.content.rce.BaseBuyViewModel
import com.calretra.demo.content.rce.BuyListener
import com.calretra.demo.content.toolbar.ToolbarController
import com.calretra.demo.utilities.DialogUtils
import com.calretra.demo.utilities.CalretraPaymentMethod
import com.calretra.demo.views.BuyConfirmationDialogViewModel
import com.calretra.demo.views.FormCheckoutView
import com.squareup.picasso.Picasso

import org.json.JSONObject

class CartCheckoutFragment : BaseBuyFragment(), BuyListener {

    /**
     * Built on first access, which happens after the arguments exist. A missing merchant id
     * becomes an empty string. A missing source falls back to
     * CheckoutNavigationEvent.getDefault(). requireArguments throws if the fragment was created
     * without arguments, so instances should come from getInstance.
     */
    private val cartViewModel: CartCheckoutViewModel by viewModels {
        val dataProvider = DependencyProvider.getInstance().appDataProvider()
        val merchantId = requireArguments().getString(MERCHANT_ID) ?: ""
        val navigationEvent = requireArguments().getString(SOURCE)
            ?.let { CheckoutNavigationEvent.fromJson(JSONObject(it)) }
            ?: CheckoutNavigationEvent.getDefault()
        CartCheckoutViewModel.Factory(merchantId, navigationEvent, dataProvider)
    }
    private val checkoutResponseHelper: CheckoutResponseHelper = CheckoutResponseHelper()
    private val permissionHelper: PermissionHelper = PermissionHelperProvider.permissionHelper

    /**
     * Assigned in prepareCartProductItems during onCreateView. The product list observer
     * dereferences it with !!, so it has to exist before onViewCreated registers that observer.
     */
    private var cartCheckoutAdapter: CartCheckoutAdapter? = null
    private var merchantBanner: ImageView? = null

    override fun getViewModel(): BaseBuyViewModel = cartViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any observer is registered, so it comes ahead of every showMessage and
        // showError call made for this view.
        checkoutResponseHelper.resetErrors()

        cartViewModel.run {
            checkoutProductItems().observe(viewLifecycleOwner) {
                it?.run { cartCheckoutAdapter!!.submitList(this) }
            }
            merchantBannerUri().observe(viewLifecycleOwner) { setMerchantBanner(it) }
            onShowCustomToast().observe(viewLifecycleOwner) {
                // requireActivity throws when there is no activity, so the activity check has to
                // come first. The three error observers below follow the same pattern.
                if (it != null && activity != null) checkoutResponseHelper.showMessage(
                    requireActivity(),
                    it
                )
            }
            onGetCartOptionsError().observe(viewLifecycleOwner) {
                if (it != null && activity != null) checkoutResponseHelper.showError(
                    requireActivity(),
                    it
                )
            }
            onGetCartProductError().observe(viewLifecycleOwner) {
                if (it != null && activity != null) checkoutResponseHelper.showError(
                    requireActivity(),
                    it
                )
            }
            onCheckoutCartError().observe(viewLifecycleOwner) {
                if (it != null && activity != null) checkoutResponseHelper.showError(
                    requireActivity(),
                    it
                )
            }

            // The outcome depends on two counts. Current cart 0 with 2 active carts goes to
            // setCartDetailsBasedOnNumberOfActiveCarts. Zero active carts backs out and shows the
            // empty cart with true. Current cart 3 with 2 active carts changes nothing, and the
            // screen stays put.
            onProductRemovedEvent().observe(viewLifecycleOwner) { productRemoved ->
                if (productRemoved != null && activity is HasNavigator) {
                    val contentScreenNavigator =
                        (activity as HasNavigator?)?.loginNavigator
                    if (contentScreenNavigator is ContentScreenNavigator) {
                        if (productRemoved.numberOfProductsInCurrentCart == 0 &&
                            productRemoved.numberOfActiveCarts > 0
                        ) {
                            contentScreenNavigator.setCartDetailsBasedOnNumberOfActiveCarts()
                        } else if (productRemoved.numberOfActiveCarts <= 0) {
                            contentScreenNavigator.onBackPressed()
                            contentScreenNavigator.showEmptyCartFragment(true)
                        }
                    }
                }
            }

            onShowTransactionProcessingEvent
                .observe(viewLifecycleOwner) { onShowTransactionProcessingEvent ->
                    val contentScreenNavigator: ContentScreenNavigator? =
                        this@CartCheckoutFragment.activity?.getNavigator() as? ContentScreenNavigator

                    contentScreenNavigator?.let { navigator ->
                        onShowTransactionProcessingEvent?.let {
                            // The buy buttons are disabled before navigating, so a second tap
                            // can't start another transaction while this one is handed off.
                            cartViewModel.disableBuyButtons()
                            val orderVariant = it.orderVariant
                            // A scan source is kept, anything else is reported as a cart checkout
                            val navigationEvent = cartViewModel.navigationEvent
                                ?.takeIf { navigationEvent ->
                                    navigationEvent.source == CheckoutSource.SCAN
                                } ?: CheckoutNavigationEvent(CheckoutSource.CART)
                            navigator.setTransactionProcessingFragment(
                                orderVariant,
                                navigationEvent
                            )
                        }
                    }
                }


            // Opens the add card screen with the event's card. addNewCardLiveEvent below uses the
            // same two flags but passes null for the card.
            onShowAddPaymentCardEventEvent
                .observe(viewLifecycleOwner) {
                    if (it != null) {
                        navigator.setAddPaymentCardFragment(it.paymentCard, true, false)
                    }
                }

            onBuyEvent.observe(viewLifecycleOwner) {
                // Only Failure and Success lead to an action. Any other BuyEvent value is ignored.
                when (it) {
                    BuyEvent.Failure -> onBuyFailure()
                    BuyEvent.Success -> onBuySuccess()
                    else -> {}
                }
            }
            onStartThirdPartyPaymentProcessEvent
                .observe(viewLifecycleOwner) {
                    if (it != null && activity is ContentActivity?) {
                        val contentActivity = activity as? ContentActivity
                        // Uses the same rule as the transaction processing path: a SCAN source is
                        // forwarded, and any other source becomes a CART event. Every other field
                        // of the event is passed to the activity unchanged.
                        val navigationEvent = cartViewModel.navigationEvent
                            ?.takeIf { navigationEvent ->
                                navigationEvent.source == CheckoutSource.SCAN
                            } ?: CheckoutNavigationEvent(CheckoutSource.CART)
                        contentActivity?.startThirdPartyPaymentProcess(
                            it.paymentMethod, it.orderSummary, it.cbv2, it.cardDetails,
                            it.product, it.shipping, it.paymentOption, it.order, navigationEvent
                        )
                    }
                }
            onShowThirdPartyConsentDialogEvent.observe(viewLifecycleOwner) {
                if (it != null && activity is ContentActivity) {
                    val contentActivity = activity as? ContentActivity
                    // On confirmation the activity is told first, and then
                    // onThirdPartyPaymentConfirmed continues the flow. Dismissing the dialog
                    // without confirming calls neither.
                    ThirdPartyPaymentHelper.showAltPaymentDialog(
                        requireActivity(),
                        it.calretraPaymentMethod,
                        object : AltPaymentDialog.AltPaymentDialogInterface {
                            override fun onAltPaymentConfirmed(calretraPaymentMethod: CalretraPaymentMethod) {
                                contentActivity?.onAltPaymentConfirmed(calretraPaymentMethod)
                                onThirdPartyPaymentConfirmed()
                            }
                        })
                }
            }
            // Both branches leave the current fragment first. For example, 1 active cart reopens
            // the cart details, while 0 active carts shows the empty cart with false, unlike the
            // true used on the product removal path. The navigator is looked up again for each
            // call.
            onPaymentCanceledEvent.observe(viewLifecycleOwner) {
                if (contentScreenNavigator() != null) {
                    if (it.numberOfActiveCarts > 0) {
                        contentScreenNavigator()?.onFragmentBack()
                        contentScreenNavigator()?.setCartDetailsBasedOnNumberOfActiveCarts()
                    } else {
                        contentScreenNavigator()?.onFragmentBack()
                        contentScreenNavigator()?.showEmptyCartFragment(false)
                    }
                }
            }
            addNewAddressLiveEvent.observe(viewLifecycleOwner) {
                navigator.setAddAddressFragment(null)
            }
            addNewCardLiveEvent.observe(viewLifecycleOwner) {
                navigator.setAddPaymentCardFragment(null, true, false)
            }

            isLoading()
                .observe(viewLifecycleOwner) {
                    // Only a true value disables the buttons. False or null leaves them as they
                    // are, and nothing here enables them again.
                    if (it.isNotNullAnd(true)) cartViewModel.disableBuyButtons()
                }
        }
    }

    /**
     * Maps the current product list to confirmation dialog products, using an empty list before
     * any list has arrived. The font size is adjusted only when isAct is false, and isAct is
     * assigned after everything else.
     */
    override fun updateBuyButtonsDetails(summaryItem: SummaryItem, paymentsHelper: PaymentsHelper) =
        buyView.run {
            updateDetails(
                paymentsHelper,
                cartViewModel.checkoutProductItems().value.orEmpty().map {
                    BuyConfirmationDialogViewModel.Product(
                        name = it.title,
                        imageURL = it.image,
                        price = it.price,
                        quantity = it.quantity,
                    )
                },
                summaryItem.total
            )
            setDescription(summaryItem.buyMsg)
            formCheckoutView.setSummaryItem(summaryItem)
            if (!summaryItem.isAct) {
                adjustFontSize(summaryItem.finalPrice)
            }
            isAct = summaryItem.isAct
        }

    override fun onResume() {
        super.onResume()
        // The flag is set before the request, so later resumes, including the one after the
        // permission dialog closes, don't ask again.
        if (!wasLocationPermissionRequested) {
            wasLocationPermissionRequested = true
            permissionHelper.requestLocationPermission(this)
        }
    }

    /**
     * The scroll view, dialog frame and form view are stored before the prepare calls below,
     * because those calls use them. prepareBuyView receives customScrollView directly.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentCartCheckoutBinding.inflate(inflater, container, false)
        val rootView: View = binding.getRoot()
        rootView.setTag(TAG)

        customScrollView = rootView.findViewById(R.id.cart_checkout_scroll_view)
        merchantBanner = rootView.findViewById(R.id.cart_checkout_merchant_logo)
        fragmentDialogFrame = rootView.findViewById(R.id.fragment_dialog_frame)
        formCheckoutView = FormCheckoutView(rootView)
        binding.formCheckout.merchantOptionsSection.setModel(cartViewModel.personalDetailsUserModel)

        // The divider keeps its default drawable when the custom resource can't be loaded.
        val dividerDrawable = DividerItemDecoration(inflater.context, RecyclerView.VERTICAL)
        ResourcesCompat.getDrawable(resources, R.drawable.product_options_divider, null)
            ?.let { dividerDrawable.setDrawable(it) }

        prepareCartProductItems(rootView)
        prepareFormCheckout(formCheckoutView, dividerDrawable, false)
        prepareBuyView(rootView, false, null, customScrollView)

        // The back button is shown only when the hosting activity implements ToolbarController.
        // Otherwise the toolbar is left alone.
        if (activity is ToolbarController?) {
            (activity as? ToolbarController)?.run {
                setToolbarBackButtonVisible(true)
            }
        }
        return rootView
    }

    /**
     * cartCheckoutAdapterListener is declared further down, but it is a property initialized at
     * construction, so it is already set when this runs.
     */
    private fun prepareCartProductItems(rootView: View) {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.cart_product_items_recycler_view)!!
        cartCheckoutAdapter = CartCheckoutAdapter().apply {
            setAdapterListener(cartCheckoutAdapterListener)
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CartCheckoutFragment.context)
            adapter = cartCheckoutAdapter
        }
    }

    private val cartCheckoutAdapterListener = object : CartCheckoutAdapter.AdapterListener {
        override fun onProductQuantityClick(
            viewHolder: CartCheckoutAdapter.ViewHolder,
            item: CheckoutProductItem
        ) {
            // The picker starts at the item's current quantity. The buy buttons are disabled
            // before the new quantity reaches the view model, so they can't be used with the old
            // totals.
            val dialogNumberPicker = DialogNumberPicker(
                context,
                { number: Int ->
                    cartViewModel.disableBuyButtons()
                    cartViewModel.onProductQuantityChanged(item, number)
                },
                item.quantity
            )
            dialogNumberPicker.show()
        }

        override fun onCartDeleteClick(
            viewHolder: CartCheckoutAdapter.ViewHolder,
            item: CheckoutProductItem
        ) {
            // Deletion goes through a confirmation dialog rather than happening straight away.
            deleteCheckoutProduct(item)
        }
    }

    /**
     * The square placeholder is shown while loading in both cases. A null banner URI loads the
     * empty category drawable instead of leaving the image blank.
     */
    private fun setMerchantBanner(bannerUrl: Uri?) {
        if (bannerUrl != null) {
            Picasso.get()
                .load(bannerUrl)
                .placeholder(R.drawable.square_placeholder)
                .into(merchantBanner)
        } else {
            Picasso.get()
                .load(R.drawable.empty_category_placeholder)
                .placeholder(R.drawable.square_placeholder)
                .into(merchantBanner)
        }
    }

    /**
     * The view model deletes the item only from the confirm callback. The dialog's other button
     * has no handler.
     */
    private fun deleteCheckoutProduct(item: CheckoutProductItem) {
        DialogUtils.showConfirmationDialog(
            activity,
            getString(R.string.delete_checkout_product_confirmation_message),
            { _: DialogInterface?, _: Int -> cartViewModel.deleteCheckoutProduct(item) },
            null
        )
    }

    /**
     * Returns null when there is no activity, when it isn't a HasNavigator, or when its
     * loginNavigator isn't a ContentScreenNavigator. Callers handle that by skipping navigation.
     */
    private fun contentScreenNavigator(): ContentScreenNavigator? {
        return if (activity is HasNavigator) {
            val contentScreenNavigator =
                (activity as HasNavigator?)?.loginNavigator
            if (contentScreenNavigator is ContentScreenNavigator) contentScreenNavigator else null
        } else {
            null
        }
    }

    override fun onBuySuccess() {
        cartViewModel.onBuySuccess()
    }

    /**
     * The wallet manager trigger is enabled before the login screen opens, so it is already set
     * when login finishes.
     */
    override fun guestUserAction() {
        DependencyProvider.getInstance()
                .appDataProvider()
                .walletManagerHelper
                .enableTriggerGetAllWhenManagerAvailable()
        val contentScreenNavigator = contentScreenNavigator()
        contentScreenNavigator?.setLoginFragment(true)
    }

    override fun shouldShowNavigation(): Boolean {
        return false
    }

    /**
     * Exposes the id the view model was built with, which is the value from the arguments, or an
     * empty string if none was given.
     */
    val merchantId: String
        get() = cartViewModel.merchantId

    companion object {

        private const val TAG: String = "CartCheckoutFragment"
        private const val MERCHANT_ID: String = "merchant.id"
        private const val SOURCE: String = "source"

        /**
         * A null merchant id is stored as null and read back as an empty string by the view model
         * factory. The navigation event is stored as a JSON string and parsed back with
         * CheckoutNavigationEvent.fromJson.
         */
        fun getInstance(merchantId: String?, navigationEvent: CheckoutNavigationEvent): CartCheckoutFragment =
            CartCheckoutFragment().apply {
                val bundle = Bundle()
                bundle.putString(MERCHANT_ID, merchantId)
                bundle.putString(SOURCE, navigationEvent.toJson().toString())
                arguments = bundle
            }
    }
}
