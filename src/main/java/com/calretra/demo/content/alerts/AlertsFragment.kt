/*
 * Shows a list of alerts of one type and turns a tap on an alert into navigation to a product, a
 * category or another target. The alert type travels in the fragment arguments and is read back by
 * the view model factory. The view model feeds LiveData streams that this fragment observes in
 * onViewCreated. Product and category taps look the alert up in a local database on a background
 * thread and pass this fragment to the view model as the callback, so results arrive either
 * through those callbacks or through the observed streams. Each navigation driven by a stream
 * first marks the linked geofence alert as seen.
 */
package com.calretra.demo.content.alerts

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.calretra.base.databinding.FragmentAlertsBinding
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.alerts.geofence.GeofenceAlertDatabase
import com.calretra.demo.content.alerts.geofence.GeofenceAlertItem
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.CheckoutSource
import com.calretra.demo.content.common.getNavigator
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.Product

class AlertsFragment : BaseFragment(), ProductManagerHelper.GetProductCallback, ProductManagerHelper.GetProductsAndCategoriesCallback, View.OnClickListener {

    companion object {
        const val TAG = "AlertsFragment"
        const val ARG_ALERT_TYPE = "arg_alert_type"

        @JvmStatic
        fun getInstance(type: AlertType): AlertsFragment {
            return AlertsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ALERT_TYPE, type.name)
                }
            }
        }
    }

    private lateinit var alertClearAll: TextView
    private lateinit var notificationsAdapter: AlertsAdapter 

    /**
     * Resolved on first use rather than at construction, when no activity is attached yet. The
     * cast assumes the host activity's navigator is a ContentScreenNavigator.
     */
    private val navigator: ContentScreenNavigator by lazy {
        activity?.getNavigator() as ContentScreenNavigator
    }

    private val notificationsAdapterListener = object : AlertsAdapter.Listener {
        override fun onProductAlertClick(alert: Alert) {
            context?.let { ctx ->
                AsyncTask.execute {
                    val alertItem = AlertDatabase.getDatabase(ctx).alertItemDao().getAlertForId(alert.id)
                    alertItem?.let { viewModel.getProductForAlert(it, this@AlertsFragment) }
                }
            }
        }

        override fun onCategoryAlertClick(alert: Alert) {
            context?.let { ctx ->
                AsyncTask.execute {
                    val alertItem = AlertDatabase.getDatabase(ctx).alertItemDao().getAlertForId(alert.id)
                    alertItem?.let { viewModel.getCategoryForAlert(it, this@AlertsFragment) }
                }
            }
        }

        override fun onGeofenceAlertClick(alert: Alert) {
            // Geofence alerts go straight to the view model with the context and no callback, so
            // any result has to come back through the LiveData streams observed in onViewCreated.
            viewModel.getAlert(alert, context)
        }
    }

    private fun getAlertType(): AlertType {
        // Throws if the argument is missing or is not an AlertType name, so instances are expected
        // to come from getInstance.
        return AlertType.valueOf(arguments?.getString(ARG_ALERT_TYPE)!!)
    }

    private val viewModelFactory: AlertsViewModelFactory by lazy {
        // Built lazily so that the arguments bundle is already set when the alert type is read.
        AlertsViewModelFactory().apply {
            appDataProvider = DependencyProvider.getInstance().appDataProvider()
            alertType = getAlertType()
        }
    }

    private val viewModel: AlertsViewModel by lazy {
        val factory = viewModelFactory
        // A ViewModelProvider scoped to this fragment returns the existing AlertsViewModel if
        // there is one, and the factory is used only when none exists yet.
        ViewModelProvider(this, factory).get(AlertsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentAlertsBinding.inflate(inflater, container, false)
        setToolbarBackButtonVisible(false)
        prepareViews(binding.root)
        prepareAdapter(binding.root)
        return binding.root
    }

    private fun prepareViews(rootView: View) {
        fragmentDialogFrame = rootView.findViewById<FrameLayout>(R.id.fragment_dialog_frame)
        alertClearAll = rootView.findViewById<TextView>(R.id.alert_clear_all)!!.apply {
            setOnClickListener(this@AlertsFragment)
        }
    }

    private fun prepareAdapter(rootView: View) {
        rootView.findViewById<RecyclerView>(R.id.notifications_recycler_view)!!.apply {
            layoutManager = LinearLayoutManager(this@AlertsFragment.activity)
            // Taps on rows are routed to notificationsAdapterListener above.
            notificationsAdapter = AlertsAdapter().also {
                it.listener = notificationsAdapterListener
            }
            adapter = notificationsAdapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        viewModel.items().observe(viewLifecycleOwner) { alerts ->
            notificationsAdapter.submitList(alerts)
            // Clear all is hidden when the list is null or empty, since there is nothing to clear.
            alertClearAll.visibility = if (alerts.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        viewModel.isLoading().observe(viewLifecycleOwner) {
            if (it.isNotNullAnd(true)) {
                showProcessingScreen(true)
            } else {
                hideProcessingScreen()
            }
        }
        viewModel.onCategoryReceived().observe(viewLifecycleOwner) {
            it?.let {alert ->
                val categoryWrapper = alert.categoryWrapper
                // The seen flag is written in the background and is not awaited, so navigation
                // starts right away.
                markGeofenceAlertAsSeen(alert.geofenceAlertItem)
                navigator.setCategoryFragment(categoryWrapper.merchantId, categoryWrapper.category, emptyList(), false,
                        CheckoutNavigationEvent(CheckoutSource.NOTIFICATION_CENTER))
            }
        }
        viewModel.onProductReceived().observe(viewLifecycleOwner) { productAlert ->
            productAlert?.let {
                markGeofenceAlertAsSeen(it.geofenceAlertItem)
                navigator.setProductFragment(it.product, CheckoutNavigationEvent(CheckoutSource.NOTIFICATION_CENTER))
            }
        }
        // The three ssp streams hand their payload to the shared alertHelper together with the
        // navigator and activity. Nothing is solved if the fragment has no activity at that
        // moment.
        viewModel.onSspActReceived().observe(viewLifecycleOwner) { alert ->
            markGeofenceAlertAsSeen(alert.geofenceAlertItem)
            activity?.let {a ->
                DependencyProvider.getInstance().appDataProvider().alertHelper.solve(
                        alert.sspAct, navigator, a, CheckoutNavigationEvent(CheckoutSource.NOTIFICATION_CENTER))
            }
        }
        viewModel.onSspCategoryReceived().observe(viewLifecycleOwner) { alert ->
            markGeofenceAlertAsSeen(alert.geofenceAlertItem)
            activity?.let {a ->
                DependencyProvider.getInstance().appDataProvider().alertHelper.solve(
                        alert.sspCategory, navigator, a, CheckoutNavigationEvent(CheckoutSource.NOTIFICATION_CENTER))
            }
        }
        viewModel.onSspProductReceived().observe(viewLifecycleOwner) { alert ->
            markGeofenceAlertAsSeen(alert.geofenceAlertItem)
            activity?.let {a ->
                DependencyProvider.getInstance().appDataProvider().alertHelper.solve(
                        alert.sspProduct, navigator, a, CheckoutNavigationEvent(CheckoutSource.NOTIFICATION_CENTER))
            }
        }
        viewModel.onError().observe(viewLifecycleOwner) {
            it?.let { error ->
                ErrorUtils.printFailure(error)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the unseen count each time the fragment returns to the foreground.
        viewModel.updateUnseenAlertCount()
    }

    private fun markGeofenceAlertAsSeen(geofenceAlertItem: GeofenceAlertItem) {
        // Writes only when the remote flag "notification_center_enabled" is on. Otherwise the
        // alert stays unseen in the geofence database.
        if (RemoteConfigHelper.`is`("notification_center_enabled")) {
            AsyncTask.execute {
                // The ?. calls skip the update when getDatabase or geofenceAlertDao gives null.
                GeofenceAlertDatabase.getDatabase(requireContext())?.geofenceAlertDao()?.markTypeAsSeen(geofenceAlertItem.alertId, true)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Reads the type from the arguments again, so it matches the one the factory received.
            R.id.alert_clear_all -> viewModel.clearAll(getAlertType())
        }
    }

    /**
     * Callback target for the lookup started in onProductAlertClick. It navigates with the same
     * source as the onProductReceived stream.
     */
    override fun onGetProductSuccess(product: Product) {
        navigator.setProductFragment(product, CheckoutNavigationEvent(CheckoutSource.NOTIFICATION_CENTER))
    }

    /**
     * Errors from either lookup go to ErrorUtils.printFailure, the same handler the onError stream
     * uses.
     */
    override fun onError(error: CalretraError) {
        ErrorUtils.printFailure(error)
    }

    /**
     * Category taps from the adapter end here, with the same arguments as the onCategoryReceived
     * stream: an empty list and false.
     */
    override fun onGetProductsAndCategoriesSuccess(category: Category, merchantId: String) {
        navigator.setCategoryFragment(merchantId, category, emptyList(), false,
                CheckoutNavigationEvent(CheckoutSource.NOTIFICATION_CENTER))
    }
}
