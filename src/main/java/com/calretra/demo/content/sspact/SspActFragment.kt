/*
 * Shows an SSP act on the shared product layout: HTML title, subtitle and description, an image
 * pager, a list of question items, a terms block and a buy view. onCreate switches the window to
 * resize for the soft keyboard, and onDestroy restores the saved mode. onCreateView binds and
 * configures the views and creates the buy view and the question adapter. onViewCreated then
 * observes the view model, which drives the loading overlay, the question list, the buy-button
 * state, errors and navigation to login or to the submission summary. Adapter callbacks and
 * date-picker results go back to the view model, which is also the buy view's buy listener.
 */
package com.calretra.demo.content.sspact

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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import at.blogc.android.views.ExpandableTextView
import com.calretra.arch.lifecycle.debounceWithoutInitialDelay
import com.calretra.base.R
import com.calretra.base.databinding.FragmentProductBinding
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.common.permission.PermissionHelper
import com.calretra.common.permission.PermissionHelperProvider
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentFragment
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.getNavigator
import com.calretra.demo.content.helper.prepareTerms
import com.calretra.demo.content.helper.prepareTermsV2
import com.calretra.demo.content.product.ActNavigator
import com.calretra.demo.content.product.AdditionalAttributeCode
import com.calretra.demo.content.product.BuyEvent
import com.calretra.demo.content.product.CheckoutResponseHelper
import com.calretra.demo.content.product.DatePickerFragment
import com.calretra.demo.content.product.ProductImagePagerAdapter
import com.calretra.demo.content.product.item.ProductBaseOptionItem
import com.calretra.demo.content.sspact.item.SspActCustomTextQuestionItem
import com.calretra.demo.content.sspact.item.SspActDateQuestionItem
import com.calretra.demo.content.sspact.item.SspActQuestionItem
import com.calretra.demo.content.toolbar.ToolbarController
import com.calretra.demo.utilities.KeyboardUtils
import com.calretra.demo.utilities.ProductUtils
import com.calretra.demo.utilities.ToastUtils
import com.calretra.demo.views.BuyView
import com.calretra.demo.views.CustomScrollView
import com.calretra.demo.views.FormCheckoutView
import com.calretra.sdk.ssp.model.SspAct
import me.relex.circleindicator.CircleIndicator
import timber.log.Timber
import java.io.Serializable
import java.util.Calendar

class SspActFragment : ContentFragment(), View.OnClickListener, DatePickerFragment.DatePickerListener {

    /**
     * Built lazily by a factory from the fragment arguments, so those arguments must hold the act
     * and the navigation event that getInstance packs in.
     */
    private val viewModel: SspActViewModel by viewModels {
        val sspAct = ProductUtils.getSspActFromArgs(arguments)
        SspActViewModel.Factory(
            sspAct,
            DependencyProvider.getInstance().appDataProvider(),
            ProductUtils.getNavigationEventFromArgs(arguments)
        )
    }
    private val permissionHelper: PermissionHelper = PermissionHelperProvider.permissionHelper
    /**
     * Soft-input mode that the window had before this fragment changed it; it stays 0 when there
     * was no activity or window in onCreate.
     */
    private var originalMode = 0
    private val checkoutResponseHelper = CheckoutResponseHelper()

    /* Views */
    private lateinit var customScrollView: CustomScrollView
    private var expandableDescriptionTextView: ExpandableTextView? = null
    private var productCheckoutContainer: LinearLayout? = null
    private var quantityTextView: TextView? = null
    private var additionalAttributeTextView: TextView? = null
    private var productContentSeparator: View? = null
    private var productOptionsRecyclerView: RecyclerView? = null
    private var productPriceTextView: TextView? = null
    private var readMoreTextView: TextView? = null
    private var productQuantityContainer: RelativeLayout? = null
    private lateinit var productViewPager: ViewPager
    private lateinit var productPagerIndicator: CircleIndicator

    /* Adapter */
    private var optionsAdapter: SspActQuestionsAdapter? = null

    /* BuyView */
    private lateinit var buyView: BuyView

    /**
     * Shows and removes the date-picker fragment for DATE questions.
     */
    private var navigator = ActNavigator(this)

    override fun shouldShowNavigation(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading flag passes through debounceWithoutInitialDelay with 2500 ms before this
        // observer receives it.
        viewModel.isLoading().debounceWithoutInitialDelay(2500L)
            .observe(viewLifecycleOwner, object : Observer<Boolean?> {
                // Last state applied to the overlay; it starts null, so the first non-null
                // emission always shows or hides it.
                private var lastValue: Boolean? = null

                override fun onChanged(isLoading: Boolean?) {
                    if (isLoading == null) {
                        return
                    }
                    if (lastValue.isNotNullAnd(isLoading)) {
                        // same state as last time, nothing to change
                        return
                    }
                    // Recorded before the overlay call, so a repeat of the same value is ignored
                    // afterwards.
                    lastValue = isLoading
                    if (isLoading) {
                        showProcessingScreen(false, false)
                    } else {
                        hideProcessingScreen()
                    }
                }
            })

        // Registered only when the act has options, because prepareProductOptions creates
        // optionsAdapter only in that case; otherwise optionsAdapter stays null.
        if (viewModel.hasOptions()) {
            viewModel.sspActQuestionItems().observe(viewLifecycleOwner)
            { items -> optionsAdapter?.submitList(items) }
        }
        viewModel.onShowCustomToast().observe(viewLifecycleOwner)
        { msgRes -> if (msgRes != null) ToastUtils.showCustomToast(activity, msgRes, TAG) }
        // Any error disables the buy buttons first; the error itself is shown only while an
        // activity is attached.
        viewModel.onError().observe(viewLifecycleOwner)
        { error ->
            if (error != null) {
                buyView.disableBuyButtons()
                activity?.let { checkoutResponseHelper.showError(it, error) }
            }
        }
        // Buy results go back to the view model; null and any other event values are ignored.
        viewModel.onBuyEvent().observe(viewLifecycleOwner)
        { event ->
            if (event != null) {
                if (event == BuyEvent.Success) {
                    viewModel.onBuySuccess()
                } else if (event == BuyEvent.Failure) {
                    viewModel.onBuyFailure()
                }
            }
        }
        viewModel.onGuestLoginEvent().observe(viewLifecycleOwner)
        {
            // Looks up the content-screen navigator for the hosting activity and opens the login
            // fragment there.
            val explore = DependencyProvider.getInstance().getContentScreenNavigator(requireActivity())
            explore.setLoginFragment()
        }
        // Enables the buy buttons only while every required question is answered.
        viewModel.onAllRequiredOptionsSelected().observe(viewLifecycleOwner)
        { isAllSelected ->
            if (isAllSelected) {
                buyView.enableBuyButtons()
            } else {
                buyView.disableBuyButtons()
            }
        }
        // Only true disables and only false enables the buttons; null leaves them as they are.
        viewModel.onProcessingSubmitRequest().observe(viewLifecycleOwner)
        { isProcessingRequest ->
            val isProcessing = isProcessingRequest == true
            if (isProcessing) {
                buyView.disableBuyButtons()
            } else if (isProcessingRequest == false) {
                buyView.enableBuyButtons()
            }
        }
        // Opens the submission summary only when the activity's navigator is a
        // ContentScreenNavigator and the event is non-null.
        viewModel.onShowSubmissionSummaryEvent().observe(viewLifecycleOwner)
        { event ->
            val navigator = activity?.getNavigator()
            if (navigator is ContentScreenNavigator) {
                if (event != null) {
                    navigator.setSubmissionSummaryFragment(
                        event.sspAct,
                        event.actSubmissionResponse.submission,
                        event.navigationEvent
                    )
                }
            }
        }
        // For example, 0 images hide both pager and indicator, 1 image hides only the indicator
        // but keeps its space, and 3 images show both.
        viewModel.productImageThumbnails().observe(viewLifecycleOwner) { images ->
            val pagerAdapter = productViewPager.adapter as ProductImagePagerAdapter
            pagerAdapter.submitList(images)
            val imagesListEmpty = images.isEmpty()
            productPagerIndicator.visibility =
                if (imagesListEmpty) View.GONE else if (images.size <= 1) View.INVISIBLE else View.VISIBLE
            productViewPager.visibility = if (imagesListEmpty) View.GONE else View.VISIBLE
        }
        // Information pages have nothing to buy, so the whole buy view is hidden.
        if (viewModel.sspAct.isInformationPage) {
            buyView.hide()
        }
    }

    override fun onStart() {
        super.onStart()
        // Requests location permission each time the fragment starts.
        permissionHelper.requestLocationPermission(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saves the current mode before switching to ADJUST_RESIZE, so the keyboard resizes the
        // layout instead of covering the fields.
        originalMode = activity?.window?.attributes?.softInputMode ?: 0
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.setSoftInputMode(originalMode)
    }

    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentProductBinding.inflate(inflater, container, false)
        val rootView = binding.root
        // The root view is tagged with TAG.
        rootView.tag = TAG
        customScrollView = binding.productScrollView
        // fragmentDialogFrame is assigned here but not declared in this class.
        fragmentDialogFrame = binding.fragmentDialogFrame
        val productTitleTextView = binding.productTitle
        val productSubTitleTextView = binding.productSubtitle
        productPriceTextView = binding.productPrice
        readMoreTextView = binding.productReadMore
        expandableDescriptionTextView = binding.productDescription
        productOptionsRecyclerView = binding.productOptionsRecycler
        productQuantityContainer = binding.productQuantityContainer
        // Found by id on the root view rather than through the binding.
        quantityTextView = rootView.findViewById(R.id.product_quantity)
        additionalAttributeTextView = binding.productAdditionalAttributeButton
        productContentSeparator = binding.productContentSeparator
        productCheckoutContainer = binding.productCheckoutContainer
        productViewPager = binding.productViewPager
        productPagerIndicator = binding.productPagerIndicator
        val viewPagerAdapter = ProductImagePagerAdapter(requireActivity())
        viewPagerAdapter.registerDataSetObserver(binding.productPagerIndicator.dataSetObserver)
        // Makes the indicator invisible whenever the adapter holds one page or none; the thumbnail
        // observer in onViewCreated also sets this visibility.
        viewPagerAdapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                if (viewPagerAdapter.count <= 1)
                    binding.productPagerIndicator.visibility = View.INVISIBLE
                else
                    binding.productPagerIndicator.visibility = View.VISIBLE
            }

            override fun onInvalidated() {
                // do nothing
            }
        })

        productViewPager.adapter = viewPagerAdapter
        // Up to 7 pages on each side of the current page stay created.
        productViewPager.offscreenPageLimit = 7
        productPagerIndicator.setViewPager(productViewPager)

        setClickListeners()
        productTitleTextView.text =
            HtmlCompat.fromHtml(viewModel.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val subTitle = viewModel.subTitle
        // Subtitle and description are set only when non-empty; otherwise the text from the layout
        // stays.
        if (!TextUtils.isEmpty(subTitle)) {
            productSubTitleTextView.text =
                HtmlCompat.fromHtml(subTitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        val description: String? = viewModel.description
        if (!TextUtils.isEmpty(description)) {
            // TextUtils.isEmpty is true for null, so description is non-null inside this branch.
            expandableDescriptionTextView?.text = HtmlCompat.fromHtml(description!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // The description animates with an overshoot when it expands or collapses.
        expandableDescriptionTextView?.setInterpolator(OvershootInterpolator())
        val context = inflater.context
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val optionsDividerDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.product_options_divider)
        if (optionsDividerDrawable != null) {
            dividerItemDecoration.setDrawable(optionsDividerDrawable)
        }
        // The buy view must exist before the next line and before any observer in onViewCreated
        // calls it.
        prepareProductOptions(rootView, dividerItemDecoration)
        prepareBuyView(rootView, customScrollView)
        // Buttons start disabled and are enabled only when onAllRequiredOptionsSelected emits
        // true.
        buyView.disableBuyButtons()
        (requireActivity() as? ToolbarController)?.setToolbarBackButtonVisible(true)
        if (viewModel.hasRequiredCustomUrlAttributes()) {
            // ORs the underline flag into the existing paint flags and falls back to the underline
            // flag alone when no flags are read.
            additionalAttributeTextView?.paintFlags = additionalAttributeTextView?.paintFlags?.or(
                Paint.UNDERLINE_TEXT_FLAG) ?: Paint.UNDERLINE_TEXT_FLAG
            // The link text comes from the custom-URL-text attribute value and is null if that
            // attribute is missing.
            additionalAttributeTextView?.text =
                viewModel.getAttributeByCode(AdditionalAttributeCode.ATTRIBUTE_CODE_CUSTOM_URL_TEXT)?.attributeValue
        } else {
            additionalAttributeTextView?.visibility = View.GONE
        }
        KeyboardUtils.searchAndHideSoftKeyboardFromView(rootView)
        // Price, separator and quantity rows of the shared product layout are hidden for acts.
        productPriceTextView?.visibility = View.GONE
        productContentSeparator?.visibility = View.GONE
        productQuantityContainer?.visibility = View.GONE
        // The checkout form area is reduced to the terms-and-conditions text.
        val termsContainer = FormCheckoutView(rootView)
        termsContainer.onlyTermsAndConditions()

        activity?.let {
            val agreementsNavigator =
                DependencyProvider.getInstance().getAgreementsNavigator(this@SspActFragment)
            // A remote-config flag chooses between the two terms helpers; neither runs if no
            // activity is attached.
            if (RemoteConfigHelper.`is`("merchant_terms_and_conditions_from_url")) {
                prepareTermsV2(termsContainer.termsConditionsTv, true, null, agreementsNavigator)
            } else {
                prepareTerms(termsContainer.termsConditionsTv, true, null, agreementsNavigator, it)
            }
        }
        return rootView
    }

    /**
     * All three views route their clicks to onClick.
     */
    private fun setClickListeners() {
        productQuantityContainer?.setOnClickListener(this)
        readMoreTextView?.setOnClickListener(this)
        additionalAttributeTextView?.setOnClickListener(this)
    }

    private fun prepareProductOptions(rootView: View, dividerItemDecoration: DividerItemDecoration) {
        // The non-null assertion throws if the layout has no product_options_recycler view.
        val optionsRecyclerView = rootView.findViewById<RecyclerView>(R.id.product_options_recycler)!!
        // Without options the list stays hidden and optionsAdapter remains null, so the adapter
        // listener is never installed.
        if (viewModel.hasOptions()) {
            SspActQuestionsAdapter().let {
                it.setAdapterListener(optionsAdapterListener)
                optionsAdapter = it
                optionsRecyclerView.adapter = it
                optionsRecyclerView.layoutManager = LinearLayoutManager(activity)
                // The divider drawable was prepared in onCreateView and falls back to the default
                // when it cannot be loaded.
                optionsRecyclerView.addItemDecoration(dividerItemDecoration)
            }
        } else {
            optionsRecyclerView.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        // Only the read-more id is handled here; clicks from other views fall through the when
        // without action.
        when (view.id) {
            R.id.product_read_more -> onReadMoreClicked()
        }
    }

    /**
     * The picker payload is forwarded only when it is a date question item, but the picker is
     * removed in every case.
     */
    override fun onDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int, serializable: Serializable?) {
        if (serializable is SspActDateQuestionItem) {
            viewModel.onDateSelected(year, monthOfYear, dayOfMonth, serializable)
        }
        navigator.removeDatePickerFragment()
    }

    /**
     * Closing without a choice also removes the picker fragment.
     */
    override fun onPickerClose() {
        navigator.removeDatePickerFragment()
    }

    private val optionsAdapterListener: SspActQuestionsAdapter.AdapterListener =
        object : SspActQuestionsAdapter.AdapterListener {
            override fun onClick(viewHolder: SspActQuestionsAdapter.ViewHolder, item: SspActQuestionItem?) {
                Timber.d("ProductOptionsAdapter.onClick: item: $item")
                // Only DATE items open the picker; the item is passed as its payload and comes
                // back in onDateSelected.
                if (item != null && item.type == ProductBaseOptionItem.Type.DATE) {
                    // The picker opens at the current date and uses the question title as its
                    // title.
                    navigator.setDatePickerFragment(Calendar.getInstance(), item.title, item)
                }
            }

            override fun onOptionValueSelected(item: SspActQuestionItem, position: Int) {
                Timber.d("ProductOptionsAdapter.onOptionValueSelected: item: $item, pos: $position")
                // The cast means every item reaching this callback must also be a
                // ProductBaseOptionItem, or a ClassCastException is thrown.
                viewModel.onOptionValueSelected(item as ProductBaseOptionItem, position)
            }

            override fun afterTextChanged(item: SspActCustomTextQuestionItem, position: Int, s: Editable) {
                // Text edits go to the view model with the item's adapter position and the current
                // Editable.
                viewModel.afterTextChanged(item, position, s)
            }
        }

    private fun onReadMoreClicked() {
        // Returns without changing anything when no description view is bound.
        val expandable = expandableDescriptionTextView ?: return
        expandable.toggle()
        // The label is chosen from isExpanded as read right after toggle.
        readMoreTextView?.text = if (expandable.isExpanded) {
            getString(R.string.read_more)
        } else {
            getString(R.string.collapse)
        }
    }

    private fun prepareBuyView(rootView: View, customScrollView: CustomScrollView) {
        buyView = BuyView(rootView)
        // Acts have no basket, so the add-to-basket button and its listener are turned off and
        // only the buy action remains, with the view model as its listener.
        buyView.showAddToBasket(false)
        buyView.setBuyListener(viewModel)
        buyView.setAddToBasketListener(null)
        // The scroll view is passed on so the buy view can respond to scrolling.
        buyView.setCustomScrollView(customScrollView)
        buyView.setDescription(getString(R.string.act_now))
        buyView.isAct = true
    }

    companion object {
        /**
         * Used as the root view's tag and as the tag for custom toasts.
         */
        val TAG = "SspActFragment"

        @JvmStatic
        fun getInstance(sspAct: SspAct, navigationEvent: CheckoutNavigationEvent): SspActFragment {
            return SspActFragment().apply {
                arguments = ProductUtils.toBundle(sspAct, navigationEvent)
            }
        }
    }
}
