/*
 * Shows an SSP act as a recycler list of page building blocks and connects the screen's views to a
 * view model built from the fragment arguments. onCreate saves and replaces the soft input mode
 * and creates the block adapter, onCreateView binds the recycler, buy view and terms label, and
 * onViewCreated then subscribes to the view model's LiveData streams. This order matters: the
 * adapter, buy view and terms view are lateinit and must be assigned before the observers and the
 * terms setup touch them. The date picker reports back through the listener interface, and
 * onDestroy restores the saved input mode.
 */
package com.calretra.demo.content.sspact

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.calretra.arch.lifecycle.debounceWithoutInitialDelay
import com.calretra.base.R
import com.calretra.base.databinding.FragmentSspActPageBuildingBlockBinding
import com.calretra.common.dataprovider.UserState
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentFragment
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.getNavigator
import com.calretra.demo.content.helper.UserHelper
import com.calretra.demo.content.helper.prepareTerms
import com.calretra.demo.content.helper.prepareTermsV2
import com.calretra.demo.content.product.ActNavigator
import com.calretra.demo.content.product.BuyEvent
import com.calretra.demo.content.product.CustomWebviewNavigator
import com.calretra.demo.content.toolbar.ToolbarController
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.demo.utilities.KeyboardUtils
import com.calretra.demo.utilities.ProductUtils
import com.calretra.demo.utilities.ToastUtils
import com.calretra.demo.views.BuyView
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspActAnswerDate
import com.calretra.sdk.ssp.model.SspCategory
import com.calretra.sdk.ssp.model.SspProduct

class SspActPageBuildingBlockFragment : ContentFragment(), DatePickerWithDateConditionsFragment.DatePickerWithDateConditionsListener {

    private lateinit var blockAdapter: SspActBlockAdapter
    private lateinit var buyView: BuyView
    /**
     * Soft input mode captured in onCreate before it is switched to adjust-resize, and written
     * back in onDestroy; it stays 0 when no activity or window is available.
     */
    private var originalMode: Int = 0
    /**
     * Nullable because it is cleared in onDestroyView; the blocks observer reaches it with a safe
     * call.
     */
    private var pageBuildingRecycler: RecyclerView? = null
    private lateinit var termsAndConditionView: TextView
    /**
     * The factory reads the act and navigation event back out of the arguments that getInstance
     * stores.
     */
    private val viewModel: SspActPageBuildingBlockViewModel by viewModels {
        SspActPageBuildingBlockViewModel.Factory(ProductUtils.getSspActFromArgs(arguments),
            DependencyProvider.getInstance().appDataProvider(),
            ProductUtils.getNavigationEventFromArgs(arguments))
    }
    private val navigator = ActNavigator(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each new list also resizes the view cache, so with 12 blocks up to 12 offscreen block
        // views are kept instead of being rebound when scrolled back.
        viewModel.pageBlocks().observe(viewLifecycleOwner) { blocks ->
            // the count of elements to fit all blocks to the cache
            pageBuildingRecycler?.setItemViewCacheSize(blocks.size)
            blockAdapter.submitList(blocks) }

        // lastValue lives inside this observer object, so it starts over each time the view is
        // recreated; null emissions return early and leave it unchanged.
        viewModel.isLoading().debounceWithoutInitialDelay(2500).observe(viewLifecycleOwner, object : Observer<Boolean?> {
            var lastValue: Boolean? = null
            override fun onChanged(isLoading: Boolean?) {
                if (isLoading == null) return
                // if lastValue is not equal to current value then hide/show loading panel
                if (!lastValue.isNotNullAnd(isLoading)) {
                    lastValue = isLoading
                    if (isLoading) showProcessingScreen(false, false)
                    else hideProcessingScreen()
                }
            }
        })
        viewModel.onShowCustomToast().observe(viewLifecycleOwner) { msg ->
            msg?.let { ToastUtils.showCustomToast(activity as Activity, it, TAG) }
        }
        // After any error the buy buttons are disabled, and they stay disabled until the
        // required-options stream enables them again.
        viewModel.onError().observe(viewLifecycleOwner) { error ->
            error?.let {
                buyView.disableBuyButtons()
                ErrorUtils.printFailure(it)
            }
        }
        // The picker's result comes back through onDateSelected or onPickerClose.
        viewModel.onShowDateInputEvent().observe(viewLifecycleOwner) { event ->
            navigator.setDatePickerWithDateConditionsFragment(event.pageBuildingBlock)
        }
        // Each model type is passed to its own solve overload on the alert helper; if the
        // activity's navigator is not a ContentScreenNavigator, or the model is none of the three
        // types, nothing happens.
        viewModel.onOpenEngagementEvent.observe(viewLifecycleOwner) { model ->
            val appDataProvider = DependencyProvider.getInstance().appDataProvider()
            val expirableObject = appDataProvider.alertHelper
            activity?.let { it ->
                val navigator = it.getNavigator() as? ContentScreenNavigator ?: return@let
                when(model) {
                    is SspAct -> expirableObject
                        .solve(model, navigator, it, viewModel.navigationEvent)
                    is SspProduct -> expirableObject
                        .solve(model, navigator, it, viewModel.navigationEvent)
                    is SspCategory -> expirableObject
                        .solve(model, navigator, it, viewModel.navigationEvent)
                }
            }
        }
        // Buy buttons follow the view model's check of required options: enabled only while it
        // reports true.
        viewModel.onAllRequiredOptionsSelected().observe(viewLifecycleOwner, Observer<Boolean> { allRequiredOptionsSelected ->
            if (allRequiredOptionsSelected) buyView.enableBuyButtons()
            else buyView.disableBuyButtons()
        })
        // Buy results are handed back to the view model; null and any other event value are
        // ignored.
        viewModel.onBuyEvent().observe(viewLifecycleOwner) { event ->
            if (event != null) {
                if (event == BuyEvent.Success) viewModel.onBuySuccess()
                else if (event == BuyEvent.Failure)
                    viewModel.onBuyFailure()
            }
        }
        // Opens the login screen, passing whether the current user state is guest.
        viewModel.onGuestLoginEvent().observe(viewLifecycleOwner) {
            DependencyProvider.getInstance().getContentScreenNavigator(requireActivity())
                .setLoginFragment(UserHelper.isUser(UserState.GUEST))
        }
        // The summary opens only when the event is non-null and the activity's navigator is a
        // ContentScreenNavigator.
        viewModel.onShowSubmissionSummaryEvent().observe(viewLifecycleOwner) { summaryEvent ->
            val navigator = (activity as Activity).getNavigator()
            if (navigator is ContentScreenNavigator)
                summaryEvent?.let {
                    navigator.setSubmissionSummaryFragment(it.sspAct, it.actSubmissionResponse.submission,
                        it.navigationEvent)
                }
        }

        when {
            // Information pages show neither the buy view nor the terms label, and
            // shouldShowNavigation returns true for them.
            viewModel.sspAct.isInformationPage -> {
                buyView.hide()
                termsAndConditionView.visibility = View.GONE
            }
            else -> updateTermsLabel(viewModel)
        }
    }

    private fun updateTermsLabel(viewModel: SspActPageBuildingBlockViewModel) {
        val dependencyProvider = DependencyProvider.getInstance()
        val customWebviewNavigator =
            dependencyProvider.getAgreementsNavigator(this)
        // A remote config flag chooses between the URL-based terms setup and the one that needs
        // the activity.
        val openAsUrl = RemoteConfigHelper.`is`("merchant_terms_and_conditions_from_url")

        if (openAsUrl) {
            prepareTermsV2(termsAndConditionView, true, viewModel.sspAct.merchantId,
                customWebviewNavigator as CustomWebviewNavigator)
        } else {
            prepareTerms(termsAndConditionView, true, viewModel.sspAct.merchantId,
                customWebviewNavigator, requireActivity())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the mode is replaced on the next line, so onDestroy can restore the previous
        // value.
        originalMode = activity?.window?.attributes?.softInputMode ?: 0
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Created in onCreate rather than with the view, so the same adapter and its list outlive
        // view recreation and are attached to each new recycler; the view model receives the
        // blocks' events.
        blockAdapter = SspActBlockAdapter()
        blockAdapter.eventListener = viewModel
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.setSoftInputMode(originalMode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentSspActPageBuildingBlockBinding.inflate(inflater, container, false)
        val view = binding.root
        view.tag = TAG

        // fragmentDialogFrame is inherited from ContentFragment and is set from the fresh binding
        // each time.
        fragmentDialogFrame = binding.fragmentDialogFrame
        pageBuildingRecycler = binding.pageBuildingRecycler
        binding.pageBuildingRecycler.adapter = blockAdapter
        KeyboardUtils.searchAndHideSoftKeyboardFromView(view)
        (requireActivity() as? ToolbarController)?.setToolbarBackButtonVisible(true)
        // buyView must exist before onViewCreated, where the error and options observers enable or
        // disable it.
        prepareBuyView(binding.sliderContainer)
        termsAndConditionView = binding.productTermsConditions

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the recycler reference once its view is gone, so the fragment does not hold the
        // old view.
        pageBuildingRecycler = null
    }

    override fun shouldShowNavigation(): Boolean {
        return viewModel.sspAct.isInformationPage
    }

    /**
     * Configures the buy view for an act: add-to-basket is hidden with no listener, and buy clicks
     * go to the view model.
     */
    private fun prepareBuyView(rootView: View) {
        buyView = BuyView(rootView)
        buyView.showAddToBasket(false)
        buyView.setBuyListener(viewModel)
        buyView.setAddToBasketListener(null)
        buyView.isAct = true
        buyView.setDescription(getString(R.string.act_now))
    }

    /**
     * Stores the answer in the view model first, then removes the picker.
     */
    override fun onDateSelected(answer: SspActAnswerDate) {
        viewModel.setDateAnswer(answer)
        onPickerClose()
    }

    override fun onPickerClose() {
        navigator.removeDatePickerFragment()
    }

    companion object {
        val TAG: String = SspActPageBuildingBlockFragment::class.java.simpleName

        /**
         * The act and navigation event travel in the arguments bundle, which the view model
         * factory reads when the view model is first created.
         */
        @JvmStatic
        fun getInstance(sspAct: SspAct, navigationEvent: CheckoutNavigationEvent): SspActPageBuildingBlockFragment {
            val fragment = SspActPageBuildingBlockFragment()
            fragment.arguments = ProductUtils.toBundle(sspAct, navigationEvent)
            return fragment
        }
    }
}
