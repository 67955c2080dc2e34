/*
 * Shows one product's detail screen and drives its purchase flow. The ProductViewModel is built
 * from the fragment arguments. onCreateView inflates the layout, caches the views it needs in
 * fields, and wires up the image pager, the options list, the checkout form and the buy view.
 * onViewCreated then subscribes to the view model's LiveData, turning each value or event into
 * text, visibility changes, toasts, dialogs or navigation. The window's soft input mode is saved
 * and switched in onCreate, changed again in onViewCreated and restored in onDestroy; the view
 * model's options listener is attached in onStart and removed in onStop.
 */
package com.calretra.demo.content.product

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import at.blogc.android.views.ExpandableTextView
import com.calretra.base.R
import com.calretra.base.databinding.FragmentProductBinding
import com.calretra.common.dataprovider.UserState
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.common.permission.PermissionHelper
import com.calretra.common.permission.PermissionHelperProvider
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentActivity
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.getNavigator
import com.calretra.demo.content.dialog.AltPaymentDialog
import com.calretra.demo.content.helper.UserHelper
import com.calretra.demo.content.mall.ProductItemPriceType
import com.calretra.demo.content.paymenthelper.ThirdPartyPaymentHelper
import com.calretra.demo.content.product.item.ProductBaseOptionItem
import com.calretra.demo.content.product.item.ProductCustomOptionItem
import com.calretra.demo.content.product.item.ProductCustomTextOptionItem
import com.calretra.demo.content.product.item.SummaryItem
import com.calretra.demo.content.rce.AddToBasketListener
import com.calretra.demo.content.rce.BaseBuyFragment
import com.calretra.demo.content.rce.BaseBuyViewModel
import com.calretra.demo.content.toolbar.ToolbarController
import com.calretra.demo.utilities.KeyboardUtils
import com.calretra.demo.utilities.ProductUtils
import com.calretra.demo.utilities.CalretraPaymentMethod
import com.calretra.demo.utilities.ToastUtils
import com.calretra.demo.views.BuyConfirmationDialogViewModel
import com.calretra.demo.views.FormCheckoutView
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Product
import me.relex.circleindicator.CircleIndicator
import timber.log.Timber
import java.io.Serializable
import java.util.Calendar

/**
 * Besides its base buy screen, the fragment answers clicks, quantity picks from
 * DialogNumberPicker, add-to-basket taps and date picker results, forwarding most of them to
 * productViewModel.
 */
class ProductFragment : BaseBuyFragment(), View.OnClickListener,
    DialogNumberPicker.DialogNumberListener, AddToBasketListener, DatePickerFragment.DatePickerListener {

    companion object {
        val TAG: String = ProductFragment::class.java.simpleName

        @JvmStatic
        fun getInstance(product: Product, navigationEvent: CheckoutNavigationEvent): ProductFragment {
            return ProductFragment().apply {
                arguments = ProductUtils.toBundle(product, navigationEvent)
            }
        }
    }

    /**
     * Created lazily on first access and scoped to this fragment by viewModels, so it is kept
     * across configuration changes. The factory pulls the product and navigation event out of
     * arguments and adds the app data provider.
     */
    private val productViewModel: ProductViewModel by viewModels { // This is a product specific view model
        ProductViewModel.Factory(
            ProductUtils.getProductFromArgs(arguments),
            DependencyProvider.getInstance().appDataProvider(),
            ProductUtils.getNavigationEventFromArgs(arguments)
        )
    }

    override fun getViewModel(): BaseBuyViewModel {
        return productViewModel
    }

    private var expandableDescriptionTextView: ExpandableTextView? = null
    private var readMoreTextView: TextView? = null
    private var productPriceTextView: TextView? = null
    private var productOriginalPriceTextView: TextView? = null

    private var optionsAdapter: ProductOptionsAdapter? = null
    private var quantityTextView: TextView? = null
    private var productOptionsRecyclerView: RecyclerView? = null
    private var productQuantityContainer: RelativeLayout? = null
    private var additionalAttributeTextView: TextView? = null
    private var productContentSeparator: View? = null
    private var productCheckoutContainer: LinearLayout? = null
    private var productPagerIndicator: CircleIndicator? = null
    private var productViewPager: ViewPager? = null
    /**
     * Soft input mode of the host window, captured in onCreate before it is overridden and written
     * back in onDestroy; it falls back to 0 when there is no activity, window or attributes.
     */
    private var originalMode = 0
    private val checkoutResponseHelper: CheckoutResponseHelper = CheckoutResponseHelper()
    private val permissionHelper: PermissionHelper = PermissionHelperProvider.permissionHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Replaces the ADJUST_RESIZE set in onCreate with ADJUST_PAN once the view exists;
        // onDestroy still restores the mode saved in originalMode.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Registered only for products with options, matching prepareProductOptions, which creates
        // optionsAdapter only in that case; otherwise optionsAdapter stays null and submitList
        // would do nothing anyway.
        if (productViewModel.hasOptions()) {
            productViewModel.productOptionItems().observe(viewLifecycleOwner) {
                optionsAdapter?.submitList(it)
            }
        }

        // A null quantity is ignored, so the last shown text stays.
        productViewModel.selectedQuantity().observe(viewLifecycleOwner) {
            if (it != null) {
                quantityTextView?.text = getString(R.string.product_quantity, it)
            }
        }

        productViewModel.productPriceWithCurrency().observe(viewLifecycleOwner) {
            updateProductPrice(it)
        }

        productViewModel.productPriceVisible().observe(viewLifecycleOwner) {
            updateProductPriceVisibility(it)
        }

        productViewModel.onShowCustomToast().observe(viewLifecycleOwner) {
            if (it != null) ToastUtils.showCustomToast(
                activity,
                it,
                TAG
            )
        }
        // General errors and checkout failures share one handler, which first disables the buy
        // buttons and then shows the error.
        productViewModel.onError().observe(viewLifecycleOwner) {
            it?.let {
                onProductCheckoutFailure(it)
            }
        }
        productViewModel.onProductCheckoutFailure().observe(viewLifecycleOwner) {
            it?.let {
                onProductCheckoutFailure(it)
            }
        }
        // A non-null event opens the add-card screen prefilled with the event's card.
        productViewModel.onShowAddPaymentCardEvent()
            .observe(viewLifecycleOwner) {
                it?.let {
                    navigator.setAddPaymentCardFragment(it.paymentCard, true, false)
                }
            }
        // Needs both a non-null event and a ContentScreenNavigator host; the buy buttons are
        // disabled before the transaction processing screen is pushed, and the order variant and
        // this screen's navigation event are handed to it.
        productViewModel.onShowTransactionProcessingEvent().observe(viewLifecycleOwner) {
            val navigator = activity?.getNavigator()
            if (navigator is ContentScreenNavigator && it != null) {
                productViewModel.disableBuyButtons()
                navigator.setTransactionProcessingFragment(
                    it.orderVariant,
                    productViewModel.navigationEvent
                )
            }
        }

        // All payment details in the event are passed through unchanged to the host
        // ContentActivity; with any other host, nothing happens.
        productViewModel.onStartThirdPartyPaymentProcessEvent().observe(viewLifecycleOwner) {
            it?.let {
                (activity as? ContentActivity)?.startThirdPartyPaymentProcess(
                    it.paymentMethod,
                    it.orderSummary,
                    it.cbv2,
                    it.cardDetails,
                    it.product,
                    it.shipping,
                    it.paymentOption,
                    it.order,
                    it.navigationEvent
                )
            }
        }

        // Shown only when the host is a ContentActivity. On confirmation, the activity is told
        // first and the view model second.
        productViewModel.onShowThirdPartyConsentDialogEvent().observe(viewLifecycleOwner) {
            if (it != null && activity is ContentActivity) {
                val contentActivity = activity as ContentActivity
                ThirdPartyPaymentHelper.showAltPaymentDialog(
                    contentActivity,
                    it.calretraPaymentMethod,
                    object : AltPaymentDialog.AltPaymentDialogInterface {
                        override fun onAltPaymentConfirmed(calretraPaymentMethod: CalretraPaymentMethod) {
                            contentActivity.onAltPaymentConfirmed(calretraPaymentMethod)
                            productViewModel.onThirdPartyPaymentConfirmed()
                        }
                    }
                )
            }
        }

        // Only Success and Failure are acted on; null or any other value is ignored. Success is
        // routed back into the view model, and Failure uses the inherited onBuyFailure.
        productViewModel.onBuyEvent().observe(viewLifecycleOwner) {
            if (it != null) {
                if (it == BuyEvent.Success) {
                    productViewModel.onBuySuccess()
                } else if (it == BuyEvent.Failure) {
                    onBuyFailure()
                }
            }
        }

        // Only an explicit true switches to the information-page layout; false or null leaves the
        // views as they are.
        productViewModel.onDisplayInformationPageEvent().observe(viewLifecycleOwner) { display ->
            if (display == true) {
                displayAsInformationPage()
            }
        }

        productViewModel.productImageThumbnails().observe(viewLifecycleOwner) {
            productViewPager?.let { viewPager ->
                (viewPager.adapter as? ProductImagePagerAdapter)?.submitList(it)
                // An empty list hides both pager and indicator with GONE. A single image leaves
                // the indicator INVISIBLE, as the adapter's own observer set it.
                val visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                // For example, three thumbnails give a VISIBLE indicator, while one thumbnail
                // gives INVISIBLE, which keeps the indicator's layout space while the pager itself
                // stays VISIBLE.
                productPagerIndicator?.visibility =
                    if (it.isEmpty()) View.GONE else if (it.size <= 1) View.INVISIBLE else View.VISIBLE
                viewPager.visibility = visibility
            }
        }

        // The event payload is not used; passing null opens the add-address form with no existing
        // address.
        productViewModel.addNewAddressLiveEvent.observe(viewLifecycleOwner) {
            navigator.setAddAddressFragment(null)
        }

        // The payload is ignored here too; a null card is passed with the same two flags as the
        // card-event path above.
        productViewModel.addNewCardLiveEvent.observe(viewLifecycleOwner) {
            navigator.setAddPaymentCardFragment(null, true, false)
        }

        // Only a non-null true disables the buy buttons; false or null leaves them as they are, so
        // this observer never re-enables them.
        productViewModel.isLoading() .observe(viewLifecycleOwner) {
            if (it.isNotNullAnd(true)) {
                productViewModel.disableBuyButtons()
            }
        }
    }

    /**
     * Shared by onError and onProductCheckoutFailure. The buttons are disabled even when the
     * activity is gone and no error can be shown.
     */
    private fun onProductCheckoutFailure(it: CalretraError) {
        productViewModel.disableBuyButtons()
        activity?.let { activity ->
            checkoutResponseHelper.showError(activity, it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The request runs on the activity's lifecycleScope and waits until the activity is at
        // least CREATED; if there is no activity yet, no request is made.
        activity?.lifecycleScope?.launchWhenCreated {
            permissionHelper.requestLocationPermission(this@ProductFragment)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the view model listens for option changes only while the fragment
        // is started.
        productViewModel.setProductOptionsListener()
    }

    override fun onStop() {
        super.onStop()
        productViewModel.removeProductOptionsListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the override below so onDestroy can restore it.
        originalMode = activity?.window?.attributes?.softInputMode ?: 0
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.setSoftInputMode(originalMode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentProductBinding.inflate(inflater, container, false)
        val rootView = binding.root
        // The root view is tagged with the class name held in TAG.
        rootView.tag = TAG

        // These two are fields of the base buy fragment; customScrollView is passed to
        // prepareBuyView further down, so it must be assigned first.
        customScrollView = binding.productScrollView
        fragmentDialogFrame = binding.fragmentDialogFrame

        val titleTextView = binding.productTitle
        val subTitleTextView = binding.productSubtitle
        productPriceTextView = binding.productPrice
        productOriginalPriceTextView = binding.productOriginalPrice
        readMoreTextView = binding.productReadMore
        expandableDescriptionTextView = binding.productDescription
        productOptionsRecyclerView = binding.productOptionsRecycler
        productQuantityContainer = binding.productQuantityContainer
        // Looked up by id on the root view rather than taken from the binding.
        quantityTextView = rootView.findViewById(R.id.product_quantity)
        additionalAttributeTextView = binding.productAdditionalAttributeButton
        productContentSeparator = binding.productContentSeparator
        productCheckoutContainer = binding.productCheckoutContainer
        productViewPager = binding.productViewPager
        productPagerIndicator = binding.productPagerIndicator

        // Two observers react to page-count changes: the indicator's own observer, and one that
        // keeps the indicator INVISIBLE unless there are at least two pages.
        val pagerAdapter = ProductImagePagerAdapter(requireActivity())
        pagerAdapter.registerDataSetObserver(binding.productPagerIndicator.dataSetObserver)
        pagerAdapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                with(binding) {
                    productPagerIndicator.visibility =
                        if (pagerAdapter.count > 1) View.VISIBLE else View.INVISIBLE
                }
            }

            override fun onInvalidated() {
                //nothing to do
            }
        })
        productViewPager?.let {
            it.adapter = pagerAdapter
            // ViewPager keeps this many pages alive on each side of the current one instead of
            // recreating them while swiping.
            it.offscreenPageLimit = 7
        }
        // Bound after the adapter is set, so the indicator can read the page count from it.
        productPagerIndicator?.setViewPager(productViewPager)

        binding.formCheckout.merchantOptionsSection.setModel(productViewModel.personalDetailsUserModel)

        // Must exist before prepareFormCheckout below and before any later updateBuyButtonsDetails
        // call, since both use formCheckoutView.
        formCheckoutView = FormCheckoutView(rootView)
        setClickListeners()

        // Title, subtitle and description are rendered from HTML in legacy mode; an empty subtitle
        // or description leaves that view's layout text untouched.
        titleTextView.text = HtmlCompat.fromHtml(productViewModel.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val shortDescr: String? =
            productViewModel.subTitle
        if (!TextUtils.isEmpty(shortDescr)) {
            subTitleTextView.text =
                HtmlCompat.fromHtml(shortDescr!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        val fullDescr: String? = productViewModel.description
        if (!TextUtils.isEmpty(fullDescr)) {
            expandableDescriptionTextView?.text =
                HtmlCompat.fromHtml(fullDescr!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        expandableDescriptionTextView?.setInterpolator(OvershootInterpolator())

        // One decoration, using the product_options_divider drawable when it resolves, is shared
        // by the options list and the checkout form.
        val dividerItemDecoration =
            DividerItemDecoration(inflater.context, DividerItemDecoration.VERTICAL)
        val dividerDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.product_options_divider)
        dividerDrawable?.let { dividerItemDecoration.setDrawable(it) }
        prepareProductOptions(rootView, dividerItemDecoration)
        prepareFormCheckout(formCheckoutView, dividerItemDecoration, productViewModel.isAct())
        // Passes this fragment and the scroll view into the base class's buy view setup.
        prepareBuyView(rootView, true, this, customScrollView)
        (activity as? ToolbarController)?.setToolbarBackButtonVisible(true)

        // With the required custom URL attributes present, the link shows the custom URL text
        // attribute, underlined. Otherwise it is hidden, so onAdditionalAttributeButtonClicked
        // cannot be reached from it.
        if (productViewModel.hasRequiredCustomUrlAttributes()) {
            additionalAttributeTextView?.let {
                it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
            val attrValue =
                productViewModel.getAttributeByCode(AdditionalAttributeCode.ATTRIBUTE_CODE_CUSTOM_URL_TEXT)
            additionalAttributeTextView?.text = attrValue?.attributeValue
        } else {
            additionalAttributeTextView?.visibility = View.GONE
        }

        KeyboardUtils.searchAndHideSoftKeyboardFromView(rootView)

        // Guests see the product but not the options, quantity or checkout sections.
        if (UserHelper.isUser(UserState.GUEST)) {
            displayForGuest()
        }

        return rootView
    }

    private fun setClickListeners() {
        productQuantityContainer?.setOnClickListener(this)
        readMoreTextView?.setOnClickListener(this)
        additionalAttributeTextView?.setOnClickListener(this)
    }

    /**
     * Unlike displayForGuest, this also hides the read-more link and the buy view.
     */
    private fun displayAsInformationPage() {
        readMoreTextView?.visibility = View.GONE
        productContentSeparator?.visibility = View.GONE
        productOptionsRecyclerView?.visibility = View.GONE
        productQuantityContainer?.visibility = View.GONE
        productCheckoutContainer?.visibility = View.GONE
        buyView.hide()
    }

    private fun displayForGuest() {
        productContentSeparator?.visibility = View.GONE
        productOptionsRecyclerView?.visibility = View.GONE
        productQuantityContainer?.visibility = View.GONE
        productCheckoutContainer?.visibility = View.GONE
    }

    private fun prepareProductOptions(
        rootView: View,
        dividerItemDecoration: DividerItemDecoration
    ) {
        // The non-null assertion requires the layout to contain product_options_recycler; this is
        // the same view that is cached in productOptionsRecyclerView.
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.product_options_recycler)!!
        if (productViewModel.hasOptions()) {
            val adapter = ProductOptionsAdapter()
            adapter.setAdapterListener(optionsAdapterListener)
            optionsAdapter = adapter
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.addItemDecoration(dividerItemDecoration)
        } else {
            recyclerView.visibility = View.GONE
        }
    }

    /**
     * Only DATE custom options react to a click. They open a date picker with today's date, the
     * option's title and the item itself as a Serializable, which comes back in onDateSelected.
     * Clicks on other items are only logged.
     */
    private val optionsAdapterListener: ProductOptionsAdapter.AdapterListener =
        object : ProductOptionsAdapter.AdapterListener {
            override fun onClick(
                viewHolder: ProductOptionsAdapter.ViewHolder,
                baseOptionItem: ProductBaseOptionItem
            ) {
                Timber.d("ProductOptionsAdapter.onClick: item: $baseOptionItem")
                if (baseOptionItem is ProductCustomOptionItem) {
                    val item = baseOptionItem
                    if (item.type == ProductBaseOptionItem.Type.DATE) {
                        navigator.setDatePickerFragment(
                            Calendar.getInstance(),
                            item.title,
                            item as Serializable
                        )
                    }
                }
            }

            override fun onOptionValueSelected(item: ProductBaseOptionItem, position: Int) {
                Timber.d("ProductOptionsAdapter.onOptionValueSelected: item: $item, pos: $position")
                productViewModel.onOptionValueSelected(item, position)
            }

            override fun afterTextChanged(
                item: ProductCustomTextOptionItem,
                position: Int,
                s: Editable
            ) {
                productViewModel.afterTextChanged(item, position, s)
            }
        }

    /**
     * Add to basket is shown only for non-act summaries, and only when the remote flag is on or
     * the order is not purely virtual. For example, isAct false with the flag off and only virtual
     * products hides it. The confirmation entry reads the current LiveData values, so the image,
     * price or quantity may be null if they have not been emitted yet.
     */
    override fun updateBuyButtonsDetails(
        summaryItem: SummaryItem,
        paymentsHelper: PaymentsHelper
    ) {
        val shouldShowAddToBasketButton: Boolean =
            !summaryItem.isAct &&
                    (RemoteConfigHelper.`is`("product_act_flag_enabled") ||
                            !summaryItem.hasOnlyVirtualProducts)
        val quantityContainerVisibility =
            if (summaryItem.isAct || UserHelper.isUser(UserState.GUEST)) View.GONE else View.VISIBLE
        buyView.updateDetails(
            paymentsHelper,
            listOf(
                BuyConfirmationDialogViewModel.Product(
                    productViewModel.title,
                    productViewModel.productImageThumbnails().value?.firstOrNull(),
                    productViewModel.productPriceWithCurrency().value?.price,
                    productViewModel.selectedQuantity.value
                )
            ),
            summaryItem.total
        )
        buyView.setDescription(summaryItem.buyMsg)
        buyView.showAddToBasket(shouldShowAddToBasketButton)

        // Font size is adjusted to the final price only for non-act summaries.
        if (!summaryItem.isAct) {
            buyView.adjustFontSize(summaryItem.finalPrice)
        }

        // Act summaries, like guest users, also hide the quantity container.
        buyView.isAct = summaryItem.isAct
        productQuantityContainer?.visibility = quantityContainerVisibility

        formCheckoutView.setSummaryItem(summaryItem)
    }

    private fun updateProductPriceVisibility(productPriceVisible: Boolean) {
        // The non-null assertion relies on onCreateView having set the field; the observers that
        // call this are registered only afterwards, in onViewCreated.
        productPriceTextView!!.visibility = if (productPriceVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * PRICE hides the original price. PRICE_WITH_ORIGINAL_PRICE formats both values through string
     * resources. Any other type leaves both views unchanged.
     */
    private fun updateProductPrice(productPrice: ProductViewPrice) {
        when (productPrice.priceType) {
            ProductItemPriceType.PRICE -> {
                productOriginalPriceTextView?.visibility = View.GONE
                productPriceTextView?.text = productPrice.price
            }
            ProductItemPriceType.PRICE_WITH_ORIGINAL_PRICE -> {
                productOriginalPriceTextView?.visibility = View.VISIBLE
                productPriceTextView?.text = getString(R.string.club_price, productPrice.price)
                productOriginalPriceTextView?.text = getString(R.string.original_price, productPrice.originalPrice)
            }
            else -> {
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.product_read_more -> onReadMoreClicked()
            R.id.product_quantity_container -> onProductQuantityClicked()
            R.id.product_additional_attribute_button -> onAdditionalAttributeButtonClicked()
        }
    }

    private fun onProductQuantityClicked() {
        // Runs only while the fragment is attached; if there is no selected quantity yet, the
        // elvis return exits without showing the picker.
        if (isAdded && context != null) {
            DialogNumberPicker(
                requireContext(),
                this,
                productViewModel.selectedQuantity.value ?: return
            ).show()
        }
    }

    private fun onAdditionalAttributeButtonClicked() {
        val attrValue =
            productViewModel.getAttributeByCode(AdditionalAttributeCode.ATTRIBUTE_CODE_CUSTOM_URL)
        // Without a custom URL attribute value, the tap does nothing.
        val customUrl = attrValue?.attributeValue ?: return
        navigator.setCustomWebviewFragment(customUrl)
    }

    override fun onNumberPicked(value: Int) {
        val selectedQuantity = productViewModel.selectedQuantity.value
        // Picking the current value does nothing. For example, with 2 selected, picking 2 is
        // ignored, while picking 3 disables the buy buttons and sets 3, which the quantity
        // observer then shows as text.
        if (selectedQuantity == null || value != selectedQuantity) {
            productViewModel.disableBuyButtons()
            productViewModel.selectedQuantity.value = value
        }
    }

    override fun onDateSelected(
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int,
        serializable: Serializable?
    ) {
        // Only a custom option item is passed on to the view model; the picker is removed either
        // way.
        if (serializable is ProductCustomOptionItem) {
            productViewModel.onDateSelected(year, monthOfYear, dayOfMonth, serializable)
        }
        navigator.removeDatePickerFragment()
    }

    override fun onPickerClose() {
        navigator.removeDatePickerFragment()
    }

    private fun onReadMoreClicked() {
        val descriptionTextView = expandableDescriptionTextView ?: return
        descriptionTextView.let {
            it.toggle()
            // The label is chosen from isExpanded as read right after toggle, switching between
            // the read_more and collapse strings.
            readMoreTextView?.text = getString(if (it.isExpanded) R.string.read_more else R.string.collapse)
        }
    }

    override fun onAddToBasketClicked() {
        productViewModel.onAddToBasketClicked()
    }

    override fun onBuySuccess() {
        productViewModel.onBuySuccess()
    }

    override fun guestUserAction() {
        // Enables the wallet manager's trigger first, then opens the login screen through the
        // content screen navigator.
        DependencyProvider.getInstance().appDataProvider().walletManagerHelper
            .enableTriggerGetAllWhenManagerAvailable()
        DependencyProvider.getInstance().getContentScreenNavigator(requireActivity())
            .setLoginFragment(true)
    }

    override fun shouldShowNavigation(): Boolean {
        return false
    }

    /**
     * Exposes the navigation event held by the view model, which was taken from the fragment
     * arguments.
     */
    val navigationEvent: CheckoutNavigationEvent
        get() = productViewModel.navigationEvent
}
