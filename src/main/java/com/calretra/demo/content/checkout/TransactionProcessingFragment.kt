/*
 * Displays the result of a checkout or a past order. The order variant and a checkout navigation
 * event arrive as JSON strings in the fragment arguments and are decoded into the view model's
 * factory. The fragment observes two view model streams: `orderModel`, whose non-null values are
 * rendered by `prepareView`, and `navigateEvent`, whose values are routed to the activity's
 * navigator or navigation controller. The continue button and the system back press both call
 * `onContinueBtnClick`, so leaving the screen is decided by the view model and arrives back as a
 * navigation event. Create the fragment through `getInstance`, because `requireArguments` throws
 * when no arguments were set.
 */
package com.calretra.demo.content.checkout

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.calretra.base.databinding.FragmentTransactionProcessingBinding
import com.calretra.common.view.Pin
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentActivity
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.getNavigator
import com.calretra.demo.content.navigation.NavigationController
import com.calretra.demo.content.paymenthelper.toJson
import com.calretra.demo.content.paymenthelper.toOrderVariant
import com.calretra.demo.content.useractivity.UserActivityEventsFragment
import com.calretra.demo.utilities.KeyboardUtils
import com.calretra.demo.views.ProductCheckoutView
import com.calretra.sdk.model.history.OrderAsset
import com.calretra.sdk.model.history.OrderStatus
import org.json.JSONObject

class TransactionProcessingFragment : BaseFragment(), TransactionSummary {
    private lateinit var binding: FragmentTransactionProcessingBinding

    /**
     * A single lazily created adapter is kept for the fragment's lifetime and reused when the view
     * is recreated. Its listener is attached in `prepareAdapter`.
     */
    private val transactionProcessingProductAdapter by lazy { TransactionProcessingProductAdapter() }

    /**
     * The factory reads both arguments on first access to `viewModel`, including through
     * `isHistoryInstance` and `isCartInstance`, so the arguments must be set before any of those
     * calls.
     */
    private val viewModel: TransactionProcessingViewModel by viewModels {
        TransactionProcessingViewModel.Factory(
            requireArguments().toOrderVariant(), requireArguments().toCheckoutNavigationEvent()
        )
    }

    /**
     * Assigned in `onCreateView`. `prepareView` is only reached from the `orderModel` observer
     * registered in `onViewCreated`, so it always finds this initialised.
     */
    private lateinit var productCheckoutView: ProductCheckoutView

    /**
     * Delegates to the view model and creates it on first call, which needs the fragment
     * arguments.
     */
    fun isHistoryInstance(): Boolean = viewModel.isHistoryInstance

    fun isCartInstance(): Boolean = viewModel.isCartInstance

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // A new binding is inflated for every view creation, so any view state set by
        // `prepareView` is rebuilt from the next `orderModel` emission.
        binding = FragmentTransactionProcessingBinding.inflate(inflater, container, false)
        (activity as? ContentActivity)?.updateNavigation()
        // The adapter is attached before the observers are registered, so `submitList` in
        // `prepareView` always has a list to fill.
        prepareAdapter(binding.checkoutProductList)
        productCheckoutView = ProductCheckoutView(binding.productCheckout.root)
        binding.checkoutContinueShopping.setOnClickListener { viewModel.onContinueBtnClick() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null models are skipped, so the views keep whatever was last rendered.
        viewModel.orderModel.observe(viewLifecycleOwner) {
            if (it != null)
                prepareView(it)
        }
        viewModel.navigateEvent.observe(viewLifecycleOwner) {
            // Events are handled only when the activity's navigator is a `ContentScreenNavigator`;
            // any other navigator, or none, drops the event.
            when (val navigator = activity?.getNavigator()) {
                is ContentScreenNavigator -> {
                    val navController = activity as? NavigationController
                    if (it != null) {
                        when (it) {
                            NavigateEvent.OnBackPressedEvent -> navigator.onBackPressed()
                            NavigateEvent.SetMallFragmentEvent -> navigator.setMallFragment()
                            // Page switches go through the activity as a `NavigationController`
                            // rather than through the navigator. When the activity does not
                            // implement it, the safe call does nothing.
                            NavigateEvent.SetScanFragmentEvent -> {
                                navController?.selectPage(R.id.action_scan)
                            }
                            is NavigateEvent.SetUserActivityFragmentEvent -> {
                                navigator.setUserActivityFragment(it.targetTab)
                            }
                            NavigateEvent.SetCartFragmentEvent -> {
                                navigator.setCartDetailsBasedOnNumberOfActiveCarts()
                            }
                            NavigateEvent.SetInTheAreaFragmentEvent -> {
                                navController?.selectPage(R.id.action_in_the_area)
                            }
                            NavigateEvent.SetAlertsFragmentEvent -> {
                                navigator.setAlertsFragment()
                            }
                            is NavigateEvent.SetPdfReaderFragmentEvent -> {
                                navigator.setAssetReaderFragment(it.assetData)
                            }
                            is NavigateEvent.SetMerchantFragment -> {
                                // A merchant event without a merchant id is ignored. Otherwise the
                                // category screen opens with no second argument, an empty list and
                                // a false flag, and receives the original event.
                                it.navigationEvent.merchantId?.let { merchantId ->
                                    navigator.setCategoryFragment(
                                        merchantId,
                                        null,
                                        emptyList(),
                                        false,
                                        it.navigationEvent
                                    )
                                }
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this screen also closes any keyboard left open by
        // the previous screen.
        KeyboardUtils.hideSoftKeyboard(binding.root)
    }

    private fun prepareAdapter(productRecyclerView: RecyclerView) {
        with(transactionProcessingProductAdapter) {
            // The listener is a property initialised during construction, before `onCreateView`
            // runs, so it is already non-null here.
            listener = productAdapterListener
        }
        productRecyclerView.layoutManager = LinearLayoutManager(context)
        productRecyclerView.adapter = transactionProcessingProductAdapter
    }

    private fun prepareView(orderModel: OrderModel) {
        // Sets the status tick and header background. Statuses not listed fall into `else` and
        // leave the tick and header unchanged.
        when (orderModel.orderStatus) {
            OrderStatus.COMPLETED,
            OrderStatus.SUBMITTED -> {
                binding.checkoutSummaryTick.alpha = 1f
                binding.checkoutSummaryTick.setImageResource(R.drawable.summary_tick)
                binding.checkoutHeadImg.setBackgroundResource(R.drawable.checkout_head_success_bg)
                binding.checkoutHeadImg.visibility = View.VISIBLE
            }
            OrderStatus.CANCELED -> {
                binding.checkoutSummaryTick.alpha = 1f
                binding.checkoutSummaryTick.setImageResource(R.drawable.summary_fail)
                binding.checkoutHeadImg.setBackgroundResource(R.drawable.checkout_head_failure_bg)
                binding.checkoutHeadImg.visibility = View.VISIBLE
            }
            // In-flight states show the success tick but hide the coloured header.
            OrderStatus.PROCESSING,
            OrderStatus.PENDING,
            OrderStatus.PRE_CANCELED -> {
                binding.checkoutSummaryTick.alpha = 1f
                binding.checkoutHeadImg.visibility = View.GONE
                binding.checkoutSummaryTick.setImageResource(R.drawable.summary_tick)
            }
            OrderStatus.UNKNOWN -> {
                // Alpha 0 hides the tick but keeps its layout space, unlike `GONE` on the header.
                binding.checkoutSummaryTick.alpha = 0f
                binding.checkoutHeadImg.visibility = View.GONE
            }
            else -> Unit
        }
        with(binding) {
            checkoutHeadPaymentProcessing.text = orderModel.orderStatusTile
            checkoutHeadPaymentProcessingDesc.text = orderModel.orderStatusDescription
            checkoutPaymentProcessing.text = orderModel.checkoutPaymentProcessing
            // Blank status text hides the label. Both branches below and the `isAct` block can
            // override this visibility.
            checkoutPaymentProcessing.visibility = if (orderModel.checkoutPaymentProcessing.isNotBlank()) View.VISIBLE else View.GONE
            checkoutPaymentProcessingBtn.text = orderModel.checkoutPaymentProcessing
            // When a status link is shown, the label becomes either a separate button or an
            // underlined, primary-coloured, clickable text. Both open the Order tab of user
            // activity.
            if (orderModel.showOrderStatusLink) {
                // The remote config flag selects the button form and hides the text label.
                if (RemoteConfigHelper.`is`("replace_order_summary_link_with_button")) {
                    checkoutPaymentProcessing.visibility = View.GONE
                    checkoutPaymentProcessingBtn.visibility = View.VISIBLE
                    checkoutPaymentProcessingBtn.setOnClickListener {
                        (activity?.getNavigator() as ContentScreenNavigator?)?.setUserActivityFragment(
                            UserActivityEventsFragment.HistoryEventType.Order
                        )
                    }
                } else {
                    checkoutPaymentProcessing.isAllCaps = true
                    checkoutPaymentProcessing.paintFlags =
                        checkoutPaymentProcessing.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG
                    checkoutPaymentProcessing.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.colorPrimary
                        )
                    )
                    checkoutPaymentProcessing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    checkoutPaymentProcessing.setOnClickListener {
                        (activity?.getNavigator() as ContentScreenNavigator?)?.setUserActivityFragment(
                            UserActivityEventsFragment.HistoryEventType.Order
                        )
                    }
                }
            } else {
                checkoutPaymentProcessing.isAllCaps = false
                // Clears only the underline bit and keeps the other paint flags. Together with the
                // other resets in this branch, this undoes the link styling a previous emission
                // may have applied.
                checkoutPaymentProcessing.paintFlags =
                    checkoutPaymentProcessing.getPaintFlags() and Paint.UNDERLINE_TEXT_FLAG.inv()
                checkoutPaymentProcessing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                checkoutPaymentProcessing.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.dark_grey
                    )
                )
                checkoutPaymentProcessing.setOnClickListener(null)
            }
            useractivityOrderId.text = orderModel.orderId
            checkoutPaymentDetailsDesc.text = orderModel.paymentDetailsDesc
            transactionProcessingProductAdapter.submitList(orderModel.products)
            // A null `allItemsVirtual` counts as false. All-virtual orders hide the delivery and
            // shipping rows, and if every item is also free, the payment rows and the QR block are
            // hidden as well.
            if (orderModel.allItemsVirtual == true) {
                deliveryAddressContainerUnderline.visibility = View.GONE
                deliveryAddressContainer.visibility = View.GONE
                productCheckout.productCheckoutShippingContainer.visibility = View.GONE
                if (orderModel.allItemsZeroPrice == true) {
                    rowPaymentDetails.visibility = View.GONE
                    rowPaymentDetailsSeparator.visibility = View.GONE
                    qrcodeDetails.visibility = View.GONE
                }
            }
            // The address text is set first and then replaced by the in-store pickup string when a
            // pickup address exists.
            checkoutDeliveryAddressDesc.text = orderModel.deliveryAddress
            checkoutContinueShopping.text = orderModel.continueBtn
            productCheckoutView.updateProductSummary(
                orderModel.priceProductSummary, rowCheckoutContainer
            )
            orderModel.pickupAddress?.let {
                checkoutDeliveryAddressDesc.text = getString(R.string.in_store_pickup)
                inStorePickupAddress.text = it.address
                inStorePickupOpening.text = it.opening
                // Opening hours are shown only when the string is non-empty. An empty string hides
                // the row.
                inStorePickupOpening.visibility =
                    if (it.opening.isNotEmpty()) View.VISIBLE else View.GONE
                inStorePickupDetails.visibility = View.VISIBLE
            } ?: run {
                inStorePickupDetails.visibility = View.GONE
                qrcodeDetails.visibility = View.GONE
            }
            // This decides the QR block's final visibility from the bitmap alone, whatever the
            // earlier virtual, free or pickup branches set.
            qrcodeDetails.visibility =
                if (orderModel.qrCodeBitmap != null) View.VISIBLE else View.GONE
            orderModel.qrCodeBitmap?.also {
                qrcodeImageContent.setImageBitmap(it)
            }
            // `isAct` orders change two labels and hide the status label and the checkout summary
            // row, overriding the settings above.
            if (orderModel.isAct) {
                useractivityOrderIdLabel.setText(R.string.order_id_label_act)
                contactMerchant.setText(R.string.contact_us)
                checkoutPaymentProcessing.visibility = View.GONE
                rowCheckoutContainer.visibility = View.GONE
            }
            // The map and merchant contact are filled last, after the rest of the binding.
            prepareMapView(orderModel.targetLocation)
            prepareMerchantContact(orderModel.merchantContact, orderModel.orderId)
        }
    }

    private fun prepareMerchantContact(merchantContact: MerchantContact?, orderId: String) {
        // A null contact leaves the contact views as they were.
        merchantContact?.let { contact ->
            val viewsToHide =
                listOf(binding.contactMerchantName, binding.contactMerchantEmail, binding.contactMerchantPhone)
            with(binding) {
                contactMerchantName.text =
                    if (RemoteConfigHelper.`is`("transaction_summary_show_merchant_name")) contact.name else ""
                contactMerchantEmail.text = SpannableString(contact.email).apply {
                    // The underline span covers the whole email, from 0 to its length.
                    setSpan(UnderlineSpan(), 0, length, 0)
                }
                // The order id becomes the email subject through a formatted string resource.
                contactMerchantEmail.setOnClickListener { openEmailApp(contact.email, orderId) }
                contactMerchantPhone.text = contact.phone
                // Each contact field is shown only when its final text is non-empty. For example,
                // an empty phone string hides the phone view.
                viewsToHide.forEach {
                    it.visibility = if (it.text.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * `subject` receives the order id, which is inserted into the subject string resource, not
     * used verbatim.
     */
    private fun openEmailApp(email: String, subject: String) {
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$email")
        }
        // The selector limits the chooser to apps that handle mailto: links
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            // The recipient is also passed as an extra, so apps that read `EXTRA_EMAIL` rather
            // than the `mailto:` data still get the address.
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.merchant_email_subject, subject))
            selector = emailIntent
        }
        // Always wraps the intent in a chooser with a title, so the user picks the email app each
        // time.
        startActivity(
            Intent.createChooser(
                shareIntent, getString(R.string.merchant_email_app_chooser)
            )
        )
    }

    private fun prepareMapView(targetPin: Pin?) {
        // A null pin hides the map and does not create a map view.
        if (targetPin == null) {
            binding.checkoutMap.visibility = View.GONE
        } else {
            binding.checkoutMap.visibility = View.VISIBLE
            // The map implementation comes from the dependency provider and is bound to this
            // fragment and the `checkout_map` container id.
            DependencyProvider.getInstance().createMapView().run {
                init(this@TransactionProcessingFragment, targetPin, R.id.checkout_map)
            }
        }
    }

    /**
     * Declared after its use in `prepareAdapter`, but property initialisers run at construction,
     * so it is set before `onCreateView`.
     */
    private val productAdapterListener =
        object : TransactionProcessingProductAdapter.Listener {
            override fun onAssetClick(orderAsset: OrderAsset) {
                // `!!` assumes a model is present. Asset rows exist only after `submitList` ran
                // with a non-null model. A leading `#` is dropped, so `#1042` becomes `1042`.
                val orderId = viewModel.orderModel.value!!.orderId.removePrefix("#")
                val merchantId = viewModel.orderModel.value!!.merchantId
                viewModel.onPdfAssetOpen(orderAsset, orderId, merchantId)
            }
        }

    override fun shouldShowToolbar(): Boolean = false

    override fun shouldShowNavigation(): Boolean = false

    /**
     * The back press is always consumed and handled like the continue button, so navigation comes
     * from the resulting view model event.
     */
    override fun onBackPressed(): Boolean {
        viewModel.onContinueBtnClick()
        return true
    }

    companion object {
        const val TAG = "TransactionProcessingFragment"

        private const val ARG_ORDER_VARIANT = "orderVariant"
        private const val ARG_SOURCE = "source"

        /**
         * Both arguments are stored as JSON strings, and the private `Bundle` extensions below
         * decode them again for the view model factory.
         */
        @JvmStatic
        fun getInstance(orderVariant: OrderVariant, navigationEvent: CheckoutNavigationEvent) =
            TransactionProcessingFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ORDER_VARIANT, orderVariant.toJson().toString())
                    putString(ARG_SOURCE, navigationEvent.toJson().toString())
                }
            }

        /**
         * Parses the stored variant string and converts it back with the `paymenthelper`
         * extension.
         */
        private fun Bundle.toOrderVariant(): OrderVariant =
            JSONObject(getString(ARG_ORDER_VARIANT)).toOrderVariant()

        private fun Bundle.toCheckoutNavigationEvent(): CheckoutNavigationEvent =
            CheckoutNavigationEvent.fromJson(JSONObject(getString(ARG_SOURCE)))
    }
}
