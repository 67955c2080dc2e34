/*
 * Shows the user's payment cards in a swipe-to-refresh list and opens the add-card navigator when
 * a row is tapped. The ViewModel supplies items and a loading flag as LiveData. Items go to the
 * adapter through submitList, and the flag ends the refresh spinner. onCreateView must run before
 * onViewCreated because the observers read binding, a lateinit set there. The navigator comes from
 * DependencyProvider and is also exposed as the login navigator.
 */
package com.calretra.demo.content.paymentsmethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calretra.base.databinding.FragmentPaymentMethodsBinding
import com.calretra.demo.DependencyProvider
import com.calretra.demo.FlavorHelper
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.HasNavigator
import com.calretra.demo.content.common.Navigator
import com.calretra.demo.content.paymentcard.AddPaymentCardNavigator
import com.calretra.demo.content.paymentcard.CardIOResultObserver
import io.card.payment.CreditCard

class PaymentMethodsFragment : BaseFragment(), CardIOResultObserver, HasNavigator {

    lateinit var binding: FragmentPaymentMethodsBinding

    /**
     * Section
     * Init
     */

    private val viewModel: PaymentMethodsViewModel by lazy {
        // Lazy, so the factory first runs when onViewCreated subscribes to the items, or on an
        // earlier click.
        PaymentMethodsViewModelFactory().create(PaymentMethodsViewModel::class.java)
    }

    private val listener = object : PaymentMethodsAdapter.Listener {

        override fun onPaymentMethodClick(id: String) {
            // The tapped card is looked up by its id in the ViewModel and handed to the navigator,
            // while the add row passes null instead.
            addPaymentCardNavigator.setAddPaymentCardFragment(viewModel.findPaymentCardById(id), false, true)
        }

        override fun onAddPaymentMethodClick() {
            addPaymentCardNavigator.setAddPaymentCardFragment(null, false, false)
        }
    }

    private val adapter: PaymentMethodsAdapter by lazy { PaymentMethodsAdapter() }

    private val addPaymentCardNavigator: AddPaymentCardNavigator by lazy { DependencyProvider.getInstance().getAddPaymentCardNavigator(this) }

    override fun getLoginNavigator(): Navigator = addPaymentCardNavigator

    companion object {

        const val TAG = "PaymentMethodsFragment"

        @JvmStatic
        fun getInstance(): PaymentMethodsFragment = PaymentMethodsFragment()
    }

    /**
     * Section
     * Lifecycle
     */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPaymentMethodsBinding.inflate(inflater, container, false)
        prepareRecyclerView(binding.walletRecyclerView)
        setUpSwipeToRefresh(binding.paymentsSwipeToRefreshLayout)
        setToolbarBackButtonVisible(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner detaches the observers when the view is destroyed, so
        // a recreated view does not stack duplicate observers.
        viewModel.items().observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.loading().observe(viewLifecycleOwner) {
            // Only clears the spinner once loading reports false, and a true value never starts
            // it, so the spinner appears only after a user pull.
            if (binding.paymentsSwipeToRefreshLayout.isRefreshing && false == it) {
                binding.paymentsSwipeToRefreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Section
     * UI Setup
     */

    private fun prepareRecyclerView(walletRecyclerView: RecyclerView) {
        adapter.listener = listener
        walletRecyclerView.adapter = adapter
    }

    private fun setUpSwipeToRefresh(swipeToRefresh: SwipeRefreshLayout) {
        // The spinner tint is a color resource chosen by the flavor's custom resources.
        val customResources = FlavorHelper.getInstance().getCustomResources()
        swipeToRefresh.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                customResources.pullToRefreshTint()
            )
        )
        swipeToRefresh.setOnRefreshListener {
            viewModel.onRefreshPulled()
        }
    }

    /**
     * Card scan results are ignored on this screen.
     */
    override fun onCardioResult(scanResult: CreditCard) {}
}
