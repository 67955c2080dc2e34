/*
 * Subclasses call setUpSwipeToRefresh, prepareAdapter and prepareSearchPanel with views from their
 * own layout, and each call keeps its view in a nullable field. onViewCreated then subscribes to
 * the view model. Paged items go to the adapter, refresh state to the swipe layout, and navigation
 * events to the activity's navigator; errors, toasts and keyboard-hide requests are handled here
 * too. Panel and adapter callbacks flow the other way, into the view model. If a subclass skips
 * one of the helpers, the matching updates are dropped by the null-safe calls instead of failing.
 */
package com.calretra.demo.content.search

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calretra.base.R
import com.calretra.common.datasource.NetworkState
import com.calretra.demo.content.ContentFragment
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.category.CategoryViewModel
import com.calretra.demo.content.common.getNavigator
import com.calretra.demo.content.mall.MallAdapter
import com.calretra.demo.content.mall.MallAdapterSpanSizeLookup
import com.calretra.demo.content.mall.MallItem
import com.calretra.demo.content.mall.MallViewModel
import com.calretra.demo.content.mall.ProductFilterOptions
import com.calretra.demo.content.mall.SearchBaseViewModel
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.demo.views.SearchPanelView
import com.calretra.demo.views.SearchPanelViewListener
import com.calretra.demo.views.SegmentOption
import com.calretra.demo.views.SortDirection
import com.calretra.sdk.model.shop.SearchDirection

/**
 * A paged list of stores, categories or products with a search panel above it (the mall and a
 * store's categories). Subclasses inflate their layout and hand its parts to setUpSwipeToRefresh,
 * prepareAdapter and prepareSearchPanel; the view model's search, paging and navigation events
 * are wired here.
 */
abstract class SearchBaseFragment : ContentFragment() {

    abstract val viewModel: SearchBaseViewModel

    /**
     * The inflated layout; valid only after onCreateView.
     */
    abstract val rootView: View

    /**
     * These stay null until the matching helper runs. Every use goes through a safe call, so
     * updates meant for a view that was never prepared are skipped.
     */
    private var mallAdapter: MallAdapter? = null
    private var swipeToRefreshLayout: SwipeRefreshLayout? = null
    private var searchPanelView: SearchPanelView<ProductFilterOptions>? = null

    /**
     * Needs an attached activity whose navigator is a ContentScreenNavigator, otherwise the cast
     * throws. It is read only inside observers bound to the view lifecycle.
     */
    private val navigator: ContentScreenNavigator
        get() = activity?.getNavigator() as ContentScreenNavigator

    /**
     * Called when the search filter opens or closes; the filter's state is already set.
     */
    open fun onShowFilter(show: Boolean) {}

    /**
     * False as well when no search panel was prepared.
     */
    fun isSearchFilterVisible(): Boolean = searchPanelView?.isFilterVisible == true

    protected fun setUpSwipeToRefresh(layout: SwipeRefreshLayout) {
        swipeToRefreshLayout = layout
        // A pull only notifies the view model. The spinner is switched on and off by the
        // refreshState observer in onViewCreated.
        layout.setOnRefreshListener { viewModel.onRefreshPulled() }
    }

    /**
     * Two columns: products share a row, every other item takes the whole row.
     */
    protected fun prepareAdapter(recycler: RecyclerView) {
        val adapter = MallAdapter()
        adapter.listener = object : MallAdapter.Listener {
            override fun onProductClick(productItem: MallItem.ProductItem) = viewModel.onProductClick(productItem)

            override fun onAddToCartClick(productItem: MallItem.ProductItem, numberOfItems: Int) =
                viewModel.onAddToCartClick(productItem, numberOfItems)

            // Category and store clicks reach the view model only when it is the matching subtype;
            // otherwise they are ignored.
            override fun onCategoryClick(categoryItem: MallItem.CategoryItem) {
                (viewModel as? CategoryViewModel)?.onCategoryClick(categoryItem)
            }

            override fun onStoreClick(storeItem: MallItem.StoreItem) {
                (viewModel as? MallViewModel)?.onStoreClick(storeItem)
            }

            // The only action button is the "back" one under an empty search result.
            override fun onActionButtonClick(actionButtonItem: MallItem.ActionButtonItem) {
                searchPanelView?.cancel()
            }
        }
        val layoutManager = GridLayoutManager(requireContext(), 2)
        // The lookup reads item types from this same adapter, so it must be the adapter set on the
        // recycler below.
        layoutManager.spanSizeLookup = MallAdapterSpanSizeLookup(adapter)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        mallAdapter = adapter
    }

    protected fun prepareSearchPanel(panel: View, hint: String) {
        val searchPanel = SearchPanelView<ProductFilterOptions>(panel)
        searchPanel.setSearchHint(hint)
        // Index 0 makes Relevance the segment selected at start.
        searchPanel.setSegments(
            listOf(
                SegmentOption(ProductFilterOptions.RELEVANCE, getString(R.string.search_filter_relevance), false),
                SegmentOption(ProductFilterOptions.PRICE, getString(R.string.search_filter_price))
            ),
            0
        )
        searchPanel.searchPanelViewListener = object : SearchPanelViewListener<ProductFilterOptions> {
            // The view model is told first, then the subclass hook runs, so the hook sees the view
            // model already updated.
            override fun onShowFilter(isVisible: Boolean) {
                viewModel.onShowFilter(isVisible)
                this@SearchBaseFragment.onShowFilter(isVisible)
            }

            override fun onSearchTextChanged(text: String) = viewModel.setSearchText(text)

            override fun onActionSearch() = hideKeyboard()

            override fun onCancelClicked() {
                viewModel.onCancelClicked()
                hideKeyboard()
            }

            // The panel's ASC and DESC map one to one onto the SDK direction. The value is stored
            // and then triggerSearch runs, so the new order applies right away.
            override fun onSortDirectionChanged(sortDirection: SortDirection) {
                viewModel.priceSortDirection = when (sortDirection) {
                    SortDirection.ASC -> SearchDirection.ASC
                    SortDirection.DESC -> SearchDirection.DESC
                }
                viewModel.triggerSearch()
            }

            // A null selection is ignored.
            override fun onSegmentOptionSelected(option: ProductFilterOptions?) {
                option?.let { viewModel.onSegmentOptionSelected(it) }
            }
        }
        searchPanelView = searchPanel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All observers use viewLifecycleOwner, so they stop with the view and are not stacked up
        // when the view is recreated.
        viewModel.fetchMallItems().observe(viewLifecycleOwner) { items ->
            mallAdapter?.submitData(viewLifecycleOwner.lifecycle, items)
        }
        // The spinner shows only while the state is LOADING; any other state, null included, hides
        // it.
        viewModel.refreshState().observe(viewLifecycleOwner) { state ->
            swipeToRefreshLayout?.isRefreshing = state == NetworkState.LOADING
        }
        viewModel.onGoToProductScreenEvent().observe(viewLifecycleOwner) { event ->
            navigator.setProductFragment(event.product, event.navigationEvent)
        }
        viewModel.onGoToCategoryScreenEvent().observe(viewLifecycleOwner) { event ->
            navigator.setCategoryFragment(
                event.merchantId, event.category, event.categoriesHierarchy, false, event.navigationEvent
            )
        }
        // Null errors are skipped, and others are only passed to ErrorUtils.printFailure, with
        // nothing shown to the user here.
        viewModel.onErrorEvent().observe(viewLifecycleOwner) { error ->
            error?.let { ErrorUtils.printFailure(it) }
        }
        viewModel.onCustomToastEvent().observe(viewLifecycleOwner) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        // Only true hides the keyboard; false or null does nothing.
        viewModel.hideKeyboardEvent().observe(viewLifecycleOwner) { hide ->
            if (hide == true) hideKeyboard()
        }
    }

    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden for the window that holds rootView, so this must run while the
        // view exists.
        imm.hideSoftInputFromWindow(rootView.windowToken, 0)
    }
}
