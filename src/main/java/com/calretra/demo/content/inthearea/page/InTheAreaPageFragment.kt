package com.calretra.demo.content.inthearea.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.CheckoutSource
import com.calretra.demo.content.common.getNavigator
import com.calretra.demo.content.inthearea.InTheAreaPageType
import com.calretra.base.databinding.FragmentInTheAreaPageBinding
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspCategory
import com.calretra.sdk.ssp.model.SspProduct

/**
 * One page of In the Area: the engagements around the user, refreshed by pulling down and paged
 * when the list is scrolled to its end. Tapping an engagement resolves it and opens its act,
 * product or category; tapping its pin opens it on the map.
 */
class InTheAreaPageFragment : BaseFragment() {

    companion object {
        private const val ARG_PAGE_TYPE = "in_the_area_page_type"

        /**
         * The page type travels by name in the arguments.
         */
        @JvmStatic
        fun newInstance(type: InTheAreaPageType) = InTheAreaPageFragment().apply {
            arguments = bundleOf(ARG_PAGE_TYPE to type.name)
        }
    }

    private val viewModel: InTheAreaPageViewModel by viewModels { InTheAreaPageModelFactory() }

    private val pageAdapter = InTheAreaPageAdapter().apply {
        listener = object : InTheAreaPageAdapter.Listener {
            override fun onItemClicked(inTheAreaItem: InTheAreaItem) {
                viewModel.onItemClicked(inTheAreaItem)
            }

            override fun onPinClicked(inTheAreaItem: InTheAreaItem) {
                // The map screen takes the navigator's item type, which has the same fields.
                (activity?.getNavigator() as? ContentScreenNavigator)?.setInTheAreaMap(inTheAreaItem.run {
                    com.calretra.demo.content.inthearea.InTheAreaItem(id, date, name, title, description, distance, locationWrapper)
                })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = FragmentInTheAreaPageBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        viewModel.setup(InTheAreaPageType.valueOf(requireArguments().getString(ARG_PAGE_TYPE)!!))

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = pageAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page is asked for once the end of the list is reached by scrolling down.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    viewModel.loadMore()
                }
            }
        })
        binding.swipeToRefresh.setOnRefreshListener { viewModel.onRefresh() }

        viewModel.items.observe(viewLifecycleOwner) { pageAdapter.submitList(it) }
        viewModel.onSspObjectReceived().observe(viewLifecycleOwner) { openEngagement(it) }
        viewModel.onError().observe(viewLifecycleOwner) {
            DependencyProvider.getInstance().appDataProvider().toastProvider
                .showToast(R.string.error_generic, Toast.LENGTH_SHORT)
        }
        return binding.root
    }

    /**
     * A resolved engagement that is no act, product or category, or one that resolved to nothing,
     * opens nothing.
     */
    private fun openEngagement(result: InTheAreaItemSspObjectResult) {
        val parent = activity ?: return
        val navigator = parent.getNavigator() as? ContentScreenNavigator ?: return
        val alertHelper = DependencyProvider.getInstance().appDataProvider().alertHelper
        val event = CheckoutNavigationEvent(CheckoutSource.IN_THE_AREA)
        when (val sspObject = result.sspObject) {
            is SspAct -> alertHelper.solve(sspObject, navigator, parent, event)
            is SspProduct -> alertHelper.solve(sspObject, navigator, parent, event)
            is SspCategory -> alertHelper.solve(sspObject, navigator, parent, event)
            else -> {}
        }
    }
}
