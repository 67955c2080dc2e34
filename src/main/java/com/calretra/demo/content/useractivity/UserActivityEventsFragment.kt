/*
 * Lists one kind of user history (acts, orders or coupons) in a RecyclerView fed by
 * UserActivityViewModel. The kind comes from the arguments set by getInstance. It picks which
 * history wrapper the helper supplies, and that wrapper's history object seeds the view model
 * through its factory. Row clicks go to the view model, which replies with navigation events that
 * this fragment passes to ContentScreenNavigator. Each list the view model publishes refreshes the
 * adapter and the counter.
 */
package com.calretra.demo.content.useractivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.calretra.base.databinding.FragmentUseractivityEventsBinding
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.checkout.OrderVariant
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.CheckoutSource
import com.calretra.demo.content.common.getNavigator
import com.calretra.sdk.model.history.HistoryObject
import com.calretra.sdk.ssp.model.ActDetails
import com.calretra.sdk.ssp.model.SspActSubmission

class UserActivityEventsFragment : BaseFragment() {

    enum class HistoryEventType {
        Act, Order, Coupon
    }

    private val userActivityManagerHelper by lazy {
        DependencyProvider.getInstance().appDataProvider().userActivityManagerHelper
    }

    private val eventType by lazy {
        // A missing argument falls back to Order, and an unknown name makes valueOf throw
        // IllegalArgumentException. getInstance stores the enum name, so Act round-trips as "Act".
        arguments?.getString(ARG_EVENT_TYPE)?.let { HistoryEventType.valueOf(it) }
            ?: HistoryEventType.Order
    }

    private val historyObjectWrapper by lazy {
        // The wrapper may be null, and then the factory below receives a null history object.
        when (eventType) {
            HistoryEventType.Act -> userActivityManagerHelper.getActSubmissionHistoryWrapper()
            HistoryEventType.Coupon -> userActivityManagerHelper.getCouponSubmissionHistoryWrapper()
            HistoryEventType.Order -> userActivityManagerHelper.getOrderHistoryWrapper()
        }
    }

    /**
     * The factory runs only when this fragment's store holds no view model yet. On recreation, the
     * retained instance keeps its original history object and type.
     */
    private val viewModel: UserActivityViewModel by viewModels {
        UserActivityViewModel.Factory(historyObjectWrapper?.historyObject, eventType)
    }

    lateinit var binding: FragmentUseractivityEventsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUseractivityEventsBinding.inflate(inflater, container, false)
        // Runs after binding is assigned, because the list observer reads binding.
        prepareAdapter(binding.fragmentUseractivityEventsRecycler)

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed. A
        // navigator that is not a ContentScreenNavigator makes the safe cast null, and the event
        // is dropped.
        viewModel.navigateEvent.observe(viewLifecycleOwner) {
            when (it) {
                is NavigateToOrderDetailsEvent -> {
                    (activity?.getNavigator() as? ContentScreenNavigator)?.setTransactionProcessingFragment(
                        OrderVariant.HistoryVariant(orderDetails = it.orderDetails),
                        CheckoutNavigationEvent(CheckoutSource.HISTORY)
                    )
                }
                is NavigateToActSubmissionEvent -> {
                    DependencyProvider.getInstance().appDataProvider()
                    (activity?.getNavigator() as? ContentScreenNavigator)?.setSubmissionSummaryFragment(
                        it.sspAct,
                        it.actDetails.toSspSubmission(),
                        CheckoutNavigationEvent(CheckoutSource.HISTORY)
                    )
                }
            }
        }

        return binding.root
    }

    private fun prepareAdapter(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // All three row kinds forward to the same view model handler, which decides which
        // navigation event follows.
        val adapter = UserActivityEventsAdapter(object : UserActivityEventsAdapter.Listener {
            override fun onUserActivityOrderItemClick(item: UserActivityOrderItem) {
                viewModel.onUserActivityItemClick(item)
            }

            override fun onUserActivityActSubmissionItemClick(item: UserActivityActSubmissionItem) {
                viewModel.onUserActivityItemClick(item)
            }

            override fun onUserActivityActSubmissionLegacyItemClick(item: UserActivityActSubmissionLegacyItem) {
                viewModel.onUserActivityItemClick(item)
            }

        })
        recyclerView.adapter = adapter

        viewModel.items().observe(viewLifecycleOwner) {
            // A null list leaves the current rows and counter unchanged.
            if (it == null) return@observe
            // The commit callback runs after the diff is applied, so the scroll targets the new
            // first row.
            adapter.submitList(it) {
                // Scroll to top
                binding.fragmentUseractivityEventsRecycler.smoothScrollToPosition(0)
            }
            // The size picks the plural form and is also the format argument, e.g. 3 rows give the
            // quantity-3 string with 3 inserted.
            binding.useractivityEventCounter.text =
                resources.getQuantityString(R.plurals.orders, it.size, it.size)
        }
    }

    /**
     * Hands a new history object to the view model, whose updated list reaches the adapter through
     * the items observer.
     */
    fun onHistoryObjectReceived(historyObject: HistoryObject) {
        viewModel.onHistoryObjectReceived(historyObject)
    }

    /**
     * Copies each ActDetails field into the matching SspActSubmission builder setter.
     */
    private fun ActDetails.toSspSubmission() = SspActSubmission.Builder()
        .setAnswers(answers)
        .setEmail(email)
        .setEntityId(entityId)
        .setFirstName(firstName)
        .setLastName(lastName)
        .setLocation(location)
        .setPersonTitle(personTitle)
        .setPhone(phone)
        .setServiceId(serviceId)
        .setUserId(userId)
        .setUserName(userName)
        .build()

    companion object {
        private const val ARG_EVENT_TYPE = "eventType"

        fun getInstance(historyEventType: HistoryEventType): UserActivityEventsFragment {
            return UserActivityEventsFragment().apply {
                arguments = bundleOf(
                    ARG_EVENT_TYPE to historyEventType.toString()
                )
            }
        }
    }
}
