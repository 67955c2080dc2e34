/*
 * Shows the outcome of a submitted SSP act. The act, the submission and the checkout navigation
 * event arrive as JSON strings in the fragment arguments. They are decoded back into entities that
 * feed a view model whose LiveData fill the title, answers, user details and coupon blocks. The
 * continue button and the back key share one routine that picks the next screen from the event's
 * source. When the activity's navigator is not a ContentScreenNavigator, that routine falls back
 * to the activity's own back handling. Arguments must be supplied through getInstance, because the
 * view model factory and the button routing both read them back.
 */
package com.calretra.demo.content.sspact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.calretra.base.R
import com.calretra.base.databinding.FragmentSubmissionSummaryBinding
import com.calretra.base.databinding.ItemSspBlockCouponBinding
import com.calretra.common.extensions.hasCoupons
import com.calretra.demo.content.ContentActivity
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.checkout.TransactionSummary
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.CheckoutSource
import com.calretra.demo.content.common.getNavigator
import com.calretra.demo.content.navigation.NavigationController
import com.calretra.demo.content.useractivity.UserActivityEventsFragment
import com.calretra.demo.utilities.KeyboardUtils
import com.calretra.sdk.ssp.model.PageBuildingBlock
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspActSubmission
import org.json.JSONObject

class SubmissionSummaryFragment : BaseFragment(), TransactionSummary {

    companion object {

        private const val ARG_SSP_ACT = "sspAct"
        private const val ARG_SUBMISSION_RESPONSE = "submissionResponse"
        private const val ARG_SOURCE = "source"
        private const val TAG = "SubmissionSummaryFragment"

        @JvmStatic
        fun getInstance(
            sspActSubmission: SspActSubmission,
            sspAct: SspAct,
            navigationEvent: CheckoutNavigationEvent
        ): SubmissionSummaryFragment {
            // Every entity is stored as a JSON string, so the bundle holds only strings; the lazy
            // view model and getNavigationEvent parse them back when needed.
            return SubmissionSummaryFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SSP_ACT, sspAct.entityToJson().toString())
                    putString(ARG_SUBMISSION_RESPONSE, sspActSubmission.entityToJson().toString())
                    putString(ARG_SOURCE, navigationEvent.toJson().toString())
                }
            }
        }

        private fun Bundle.toSspAct(): SspAct = SspAct.jsonToEntity(JSONObject(getString(ARG_SSP_ACT)))

        private fun Bundle.toSubmission(): SspActSubmission =
            SspActSubmission.jsonToEntity(JSONObject(getString(ARG_SUBMISSION_RESPONSE)))

        /**
         * A missing or empty source string yields CheckoutNavigationEvent.getDefault(), so an
         * instance built without a source still gets a label and a routing choice.
         */
        private fun getNavigationEvent(arguments: Bundle): CheckoutNavigationEvent? {
            val json = arguments.getString(ARG_SOURCE)
            if (json.isNullOrEmpty()) {
                return CheckoutNavigationEvent.getDefault()
            }
            return CheckoutNavigationEvent.fromJson(JSONObject(json))
        }
    }

    private lateinit var binding: FragmentSubmissionSummaryBinding

    /**
     * The factory runs only when the view model is first needed, which is in onViewCreated; it
     * decodes both the act and the submission from the arguments at that point.
     */
    private val viewModel: SubmissionSummaryViewModel by viewModels {
        val act = requireArguments().toSspAct()
        val submission = requireArguments().toSubmission()
        SubmissionSummaryViewModel.Factory(act, submission)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSubmissionSummaryBinding.inflate(inflater, container, false)

        binding.checkoutContinueShopping.setOnClickListener {
            onContinueBtnClick()
        }

        // The button label follows the source. A HISTORY event shows the "my activity" text
        // because continuing from it opens the user activity screen. Every other source shows the
        // continue-shopping text.
        arguments?.run {
            getNavigationEvent(this)?.let {
                val text = when (it.source) {
                    CheckoutSource.HISTORY -> getString(R.string.my_activity)
                    else -> getString(R.string.checkout_continue_shopping)
                }
                binding.checkoutContinueShopping.text = text
            }
        }
        ((activity as? ContentActivity))?.updateNavigation()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.sspActTitle().observe(viewLifecycleOwner) {
            binding.summaryItem.setTitle(it)
        }
        viewModel.sspActAnswers().observe(viewLifecycleOwner) {
            binding.summaryItem.setOptions(it)
        }

        viewModel.sspActUserFirstName().observe(viewLifecycleOwner) {
            binding.summaryUserItem.setUserFirstName(it)
        }
        viewModel.sspActUserLastName().observe(viewLifecycleOwner) {
            binding.summaryUserItem.setUserLastName(it)
        }
        viewModel.sspActUserEmail().observe(viewLifecycleOwner) {
            binding.summaryUserItem.setUserEmail(it)
        }
        viewModel.sspActUserPhone().observe(viewLifecycleOwner) {
            binding.summaryUserItem.setUserPhone(it)
        }
        // Each emission replaces the coupon views instead of appending to them: the container is
        // cleared first, then one coupon block binding is inflated per PageBuildingBlock. An empty
        // list leaves the container empty.
        viewModel.sspCoupons().observe(viewLifecycleOwner) {
            binding.sspCouponsContainer.removeAllViews()
            for (pageBuildingBlock: PageBuildingBlock in it) {
                val blockBinding: ItemSspBlockCouponBinding = ItemSspBlockCouponBinding.inflate(
                    layoutInflater, binding.sspCouponsContainer, false
                )
                blockBinding.blockWrapper = BlockWrapper(pageBuildingBlock)
                binding.sspCouponsContainer.addView(blockBinding.root)
            }
        }
    }

    override fun shouldShowToolbar(): Boolean = false
    override fun shouldShowNavigation(): Boolean = false

    override fun onStart() {
        super.onStart()
        // The keyboard is hidden on every start, using the root view of the binding created in
        // onCreateView.
        KeyboardUtils.hideSoftKeyboard(binding.root)
    }

    private fun onContinueBtnClick() {
        val navigator = activity?.getNavigator()
        val contentScreenNavigator = navigator as? ContentScreenNavigator
        val navigationController = activity as? NavigationController
        // Without a ContentScreenNavigator, the activity handles the press as a back press.
        // Otherwise the source decides the target. IN_THE_AREA and SCAN/BGL_SCAN go through the
        // NavigationController, so they do nothing when the activity is not one.
        if (contentScreenNavigator == null) {
            activity?.onBackPressed()
        } else {
            arguments?.run {
                getNavigationEvent(this)?.let {
                    when (it.source) {
                        CheckoutSource.IN_THE_AREA -> {
                            navigationController?.selectPage(R.id.action_in_the_area)
                        }
                        CheckoutSource.NOTIFICATION_CENTER,
                        CheckoutSource.GEOFENCE_NOTIFICATION -> {
                            contentScreenNavigator.setAlertsFragment()
                        }
                        CheckoutSource.SCAN, CheckoutSource.BGL_SCAN -> {
                            navigationController?.selectPage(R.id.action_scan)
                        }
                        CheckoutSource.HISTORY -> {
                            contentScreenNavigator.setUserActivityFragment(getTargetTab())
                        }
                        CheckoutSource.MALL, CheckoutSource.DEEP_LINK_URI -> {
                            // For MALL or DEEP_LINK_URI, a non-empty merchantId opens that
                            // merchant's category screen with no category and an empty hierarchy,
                            // and it passes the event along. A null or "" merchantId opens the
                            // mall instead.
                            if (!it.merchantId.isNullOrEmpty()) {
                                contentScreenNavigator.setCategoryFragment(
                                    it.merchantId,
                                    category = null,
                                    categoriesHierarchy = listOf(),
                                    fromScan = false,
                                    navigationEvent = it
                                )
                            } else {
                                contentScreenNavigator.setMallFragment()
                            }
                        }
                        else -> {
                            // Any source not matched above goes back through the navigator rather
                            // than through the activity.
                            contentScreenNavigator.onBackPressed()
                        }
                    }
                }
            }
        }
    }

    private fun getTargetTab(): UserActivityEventsFragment.HistoryEventType {
        // If the act has coupons, the history screen opens on the Coupon tab; otherwise it opens
        // on the Act tab.
        return if (viewModel.sspAct.hasCoupons())
            UserActivityEventsFragment.HistoryEventType.Coupon
        else
            UserActivityEventsFragment.HistoryEventType.Act
    }

    /**
     * Returning true marks the back press as handled, so the system back key follows the same
     * routing as the continue button.
     */
    override fun onBackPressed(): Boolean {
        onContinueBtnClick()
        return true
    }
}
