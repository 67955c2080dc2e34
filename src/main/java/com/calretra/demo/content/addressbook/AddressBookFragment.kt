/*
 * Connects the address list to AddressBookViewModel. The items LiveData fills the adapter, and the
 * loading LiveData ends the pull-to-refresh spinner. Taps reach the listener, which asks the
 * add-address navigator to open the form. The view model, adapter and navigator are built lazily
 * on first use. The swipe layout is bound in onCreateView before onViewCreated's loading observer
 * can touch it.
 */
package com.calretra.demo.content.addressbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calretra.base.R
import com.calretra.demo.DependencyProvider
import com.calretra.demo.FlavorHelper
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.HasNavigator
import com.calretra.demo.content.common.Navigator

/**
 * The user's saved addresses, refreshed by pulling down; an address opens for editing and the
 * add entry at the end opens an empty address form.
 */
class AddressBookFragment : BaseFragment(), HasNavigator {

    /**
     * Calls the factory's create directly rather than going through a ViewModelProvider, so the
     * result is held by this fragment object only and is not kept in a ViewModelStore.
     */
    private val viewModel: AddressBookViewModel by lazy {
        AddressBookViewModelFactory().create(AddressBookViewModel::class.java)
    }

    private val listener = object : AddressBookAdapter.Listener {

        // The id from the adapter is looked up in the view model, and the address found is handed
        // to the navigator to open for editing.
        override fun onAddressClick(id: String) {
            addAddressNavigator.setAddAddressFragment(viewModel.findAddressById(id))
        }

        override fun onAddAddressClick() {
            // A null address starts the add flow.
            addAddressNavigator.setAddAddressFragment(null)
        }
    }

    private val adapter: AddressBookAdapter by lazy { AddressBookAdapter() }

    /**
     * Lazy because the provider needs this fragment and must already be initialised; the first tap
     * or getLoginNavigator call fetches it.
     */
    private val addAddressNavigator: AddAddressNavigator by lazy { DependencyProvider.getInstance().getAddAddressNavigator(this) }

    private lateinit var swipeToRefresh: SwipeRefreshLayout

    /**
     * The add-address navigator also serves as this fragment's navigator for HasNavigator.
     */
    override fun getLoginNavigator(): Navigator = addAddressNavigator

    companion object {

        const val TAG = "AddressBookFragment"

        @JvmStatic
        fun getInstance(): AddressBookFragment = AddressBookFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_address_book, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.address_book_recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The listener is set on the adapter before the adapter is attached, so taps on the first
        // rows already reach the navigator.
        adapter.listener = listener
        recyclerView.adapter = adapter
        // Bound here because the loading observer registered in onViewCreated, which runs after
        // this method, reads it.
        swipeToRefresh = view.findViewById<SwipeRefreshLayout>(R.id.address_book_swipe_to_refresh_layout)!!
        // The spinner colour comes from the flavor's custom resources.
        swipeToRefresh.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), FlavorHelper.getInstance().getCustomResources().pullToRefreshTint())
        )
        // The spinner is stopped by the loading observer once loading reports false.
        swipeToRefresh.setOnRefreshListener { viewModel.onRefreshPulled() }
        setToolbarBackButtonVisible(true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not get duplicate observers.
        viewModel.items().observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.loading().observe(viewLifecycleOwner) {
            // Only a false value stops the spinner; true or null leaves it alone, and only the
            // user's pull starts it. For example, loading going true and then false during a pull
            // clears isRefreshing once.
            if (swipeToRefresh.isRefreshing && false == it) {
                swipeToRefresh.isRefreshing = false
            }
        }
    }
}
