/*
 * Shows the user's carts as a vertical list, driven by a CartsViewModel built from the app's data
 * provider. onCreateView wires the lazily created adapter into the recycler view. onViewCreated
 * then requests the carts and observes three view-model streams: the items go to the adapter, the
 * loading flag shows or hides the processing screen, and the empty flag redirects to the mall.
 * Tapping a cart opens checkout for that cart's merchant.
 */
package com.calretra.demo.content.carts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.calretra.base.databinding.FragmentCartsBinding
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.getNavigator
import timber.log.Timber

class CartsFragment : BaseFragment() {
    companion object {
        const val TAG = "CartListFragment"
    }

    lateinit var binding: FragmentCartsBinding
    private val cartsAdapterListener = object : CartsAdapter.Listener {
        // The safe cast means a click is ignored when the activity's navigator is missing or is
        // not a ContentScreenNavigator.
        override fun onCartClick(item: CartItem) {
            Timber.d("onCartClick: $item")
            (activity?.getNavigator() as? ContentScreenNavigator)
                ?.setCheckoutCartFragment(
                    item.merchantId
                )
        }
    }

    /**
     * This is built on first access in prepareAdapter, with the listener attached before any row
     * is bound.
     */
    private val cartsAdapter: CartsAdapter by lazy {
        CartsAdapter().apply {
            listener = cartsAdapterListener
        }
    }

    override fun shouldShowNavigation() = false

    /**
     * The delegate creates the model on first access and scopes it to this fragment, so the
     * factory runs once per fragment instance rather than once per view.
     */
    val viewModel: CartsViewModel by viewModels {
        CartsViewModel.Factory(DependencyProvider.getInstance().appDataProvider())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentCartsBinding.inflate(inflater, container, false).let {
            fragmentDialogFrame = it.fragmentDialogFrame
            prepareAdapter(it.cartsRecyclerView)

            setToolbarBackButtonVisible(true)

            it.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {
            loadCarts()
            // Observing with viewLifecycleOwner ties each observer to the current view, so
            // returning from the back stack does not pile up duplicate observers.
            cartItems().observe(viewLifecycleOwner) { items ->
                Timber.d("cartItems:observe: $items")
                cartsAdapter.submitList(items)
            }
            isLoading().observe(viewLifecycleOwner) { loading ->
                if (loading.isNotNullAnd(true)) {
                    showProcessingScreen(true, true)
                } else {
                    hideProcessingScreen()
                }
            }
            isEmpty().observe(viewLifecycleOwner) { empty ->
                if (empty.isNotNullAnd(true)) {
                    (activity?.getNavigator() as? ContentScreenNavigator)?.apply {
                        // With no carts there is nothing to list, so navigation history is dropped
                        // and the mall screen is opened instead.
                        clearHistory()
                        setMallFragment()
                    }
                }
            }
        }
    }

    private fun prepareAdapter(rootView: View) {
        rootView.findViewById<RecyclerView>(R.id.carts_recycler_view)!!.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = cartsAdapter
        }
    }
}
