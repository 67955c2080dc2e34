/*
 * Shows a map for one InTheAreaItem. getInstance stores the item in the arguments, and
 * onViewCreated hands it to the view model. The view model's setup emits a Pin, which the fragment
 * answers by creating and initialising a MapView. Close events navigate back, and external-map
 * events open the external map. Location updates reach the map only between onStart and onStop,
 * and only once the map view exists.
 */
package com.calretra.demo.content.inthearea.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.calretra.base.R
import com.calretra.base.databinding.FragmentInTheAreaMapBinding
import com.calretra.common.view.MapView
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.getNavigator
import com.calretra.demo.content.inthearea.InTheAreaItem
import com.calretra.sdk.location.LocationUpdateListener

class InTheAreaMapFragment : BaseFragment() {
    private var mapView: MapView? = null
    /**
     * Lazy, so the provider is first built when onCreateView reads it, with the fragment attached;
     * scoping to this fragment gives one view model per fragment instance.
     */
    private val viewModelFactory by lazy {
        InTheAreaMapModelFactory()
    }
    private val inTheAreaMapViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)
            .get(InTheAreaMapViewModel::class.java)
    }

    /**
     * Read when the fragment object is constructed, so the dependency provider must be ready by
     * then.
     */
    private val locationHelper = DependencyProvider.getInstance().appDataProvider().locationHelper
    /**
     * Updates that arrive before the map view exists are dropped by the null-safe call.
     */
    private val locationUpdateListener = LocationUpdateListener { location ->
        mapView?.onLocationChanged(location)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentInTheAreaMapBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = inTheAreaMapViewModel
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The plain cast needs arguments built by getInstance; a missing key makes the cast of
        // null to a non-null type throw.
        val inTheAreaItem = arguments?.getSerializable(ARG_IN_THE_AREA_ITEM) as InTheAreaItem
        inTheAreaMapViewModel.setup(inTheAreaItem)

        inTheAreaMapViewModel.onDisplayMapWithEngagementMarker().observe(
            viewLifecycleOwner,
            Observer {
                mapView = DependencyProvider.getInstance().createMapView().apply {
                    init(this@InTheAreaMapFragment, it, R.id.checkout_map, true, locationHelper.lastKnownLocation)
                }
            }
        )
        inTheAreaMapViewModel.onCloseMapClicked().observe(
            viewLifecycleOwner,
            Observer {
                val navigator = activity?.getNavigator() as? ContentScreenNavigator
                // Goes back only when the host's navigator is a ContentScreenNavigator and the
                // event value is non-null.
                if (navigator != null && it != null) {
                    navigator.onBackPressed()
                }
            }
        )
        inTheAreaMapViewModel.onShowExternalMapClicked().observe(
            viewLifecycleOwner,
            Observer {
                mapView?.openExternalMap()
            }
        )
    }

    override fun onStart() {
        super.onStart()
        locationHelper.addLocationListener(locationUpdateListener)
    }

    override fun onStop() {
        super.onStop()
        locationHelper.removeLocationListener(locationUpdateListener)
    }

    companion object {
        const val TAG = "InTheAreaMapFragment"
        private const val ARG_IN_THE_AREA_ITEM = "ARG_item"

        @JvmStatic
        fun getInstance(inTheAreaItem: InTheAreaItem): InTheAreaMapFragment {
            val fragment = InTheAreaMapFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_IN_THE_AREA_ITEM, inTheAreaItem)
            fragment.arguments = bundle
            return fragment
        }
    }
}
