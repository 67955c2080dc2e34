/*
 * Hosts the mall list screen on top of the search base fragment. onCreateView inflates the layout
 * and hands the swipe-to-refresh layout, merchant recycler and search panel to base-class setup
 * helpers. It also hides the toolbar back button. The view model is built with a
 * MerchantsHeadersProviderBase. onStart and onStop forward to it, and onStart may request external
 * storage write permission when the location provider reports that it is required.
 */
package com.calretra.demo.content.mall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.calretra.base.R
import com.calretra.base.databinding.FragmentMallBinding
import com.calretra.common.permission.PermissionHelperProvider
import com.calretra.demo.content.search.SearchBaseFragment

class MallFragment : SearchBaseFragment() {
	/**
	 * Assigned in onCreateView. Reading it earlier, including through rootView, throws because the
	 * property is lateinit.
	 */
	lateinit var binding: FragmentMallBinding

	override val viewModel: MallViewModel by viewModels {
		MallViewModelFactory(
				merchantsHeadersProvider = MerchantsHeadersProviderBase()
		)
	}
	override val rootView: View
		get() = binding.root

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		// The binding is set first, since the dialog frame and every setup helper below take views
		// from it.
		binding = FragmentMallBinding.inflate(inflater, container, false)
		fragmentDialogFrame = binding.fragmentDialogFrame

		setUpSwipeToRefresh(binding.mallSwipeToRefreshLayout)
		prepareAdapter(binding.merchantsRecycler)
		prepareSearchPanel(binding.searchPanelLayout, getString(R.string.product_search_hint_mall))

		setToolbarBackButtonVisible(false)

		return binding.root
	}


	override fun onStart() {
		super.onStart()
		viewModel.onStart()
		showLocationPermissionRationale(false)
		// The permission request is made only when the location provider reports that it is
		// needed. This check repeats on every start.
		if (viewModel.locationProvider.isWriteExternalStoragePermissionRequired) {
			PermissionHelperProvider.permissionHelper
					.requestWriteExternalStoragePermission(this@MallFragment)
		}
	}

	override fun onStop() {
		super.onStop()
		viewModel.onStop()
	}

	companion object {
		const val TAG = "MallFragment"

		@JvmStatic
		fun getInstance(): MallFragment {
			return MallFragment()
		}
	}
}
