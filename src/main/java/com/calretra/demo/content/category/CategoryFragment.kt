/*
 * Shows one category of a merchant's catalog as a banner image, a clickable breadcrumb trail, and
 * a list and search panel set up through SearchBaseFragment's prepare methods. The arguments built
 * by getInstance are read back lazily into CategoryViewModelFactory, which creates the
 * CategoryViewModel. onCreateView inflates the binding and wires the banner, swipe-to-refresh,
 * adapter and search panel; onViewCreated then starts observing breadcrumbs. Banner and breadcrumb
 * visibility are recomputed whenever the search filter is shown or hidden.
 */
package com.calretra.demo.content.category

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.calretra.base.R
import com.calretra.base.databinding.FragmentCategoryBinding
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.search.SearchBaseFragment
import com.calretra.demo.utilities.CategoryBundler
import com.calretra.sdk.model.shop.Category
import com.squareup.picasso.Picasso

class CategoryFragment : SearchBaseFragment() {

    /**
     * Built on first use from the fragment arguments. A missing merchant id or navigation event
     * throws via !!, while the category and hierarchy may be absent.
     */
    private val viewModelFactory: CategoryViewModelFactory by lazy {
        CategoryViewModelFactory().apply {
            category = CategoryBundler.getCategoryFromArgs(arguments)
            categoriesHierarchy = CategoryBundler.getCategoriesHierarchyFromArgs(arguments)
            merchantId = CategoryBundler.getMerchantIdFromArgs(arguments)!!
            navigationEvent = CategoryBundler.getNavigationEventFromArgs(arguments)!!
        }
    }
    private lateinit var binding : FragmentCategoryBinding

    /**
     * ViewModelProvider returns the existing CategoryViewModel for this fragment if one was
     * already created, so the factory values matter only on first creation.
     */
    override val viewModel: CategoryViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)
            .get(CategoryViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding must be assigned before the prepare calls below, because each of them reaches
        // into it.
        binding = FragmentCategoryBinding.inflate(inflater, container, false)
        fragmentDialogFrame = binding.fragmentDialogFrame
        prepareMerchantBanner()
        setUpSwipeToRefresh(binding.swipeToRefreshLayout)
        prepareAdapter(binding.recycler)
        prepareSearchPanel(
            binding.searchPanelLayout,
            getString(R.string.product_search_hint_category)
        )
        setToolbarBackButtonVisible(true)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null emissions are ignored, which leaves the previously rendered trail in place.
        viewModel.breadcrumbItems.observe(viewLifecycleOwner, Observer { breadcrumbItems ->
            if (breadcrumbItems != null) {
                renderBreadcrumbTrail(breadcrumbItems)
            }
        })
    }

    override val rootView: View
        get() = binding.root

    /**
     * While the filter is shown, the breadcrumb trail is removed from the layout. The banner is
     * rechecked because its visibility also depends on the filter.
     */
    override fun onShowFilter(show: Boolean) {
        binding.breadcrumbTrail.visibility = if (show) View.GONE else View.VISIBLE
        updateBannerVisibility()
    }

    private val onOffsetChangedListener =
        AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            binding.swipeToRefreshLayout.isEnabled = verticalOffset == 0
        }

    private fun prepareMerchantBanner() {
        // swipe-to-refresh is enabled only while the app bar is fully expanded
        binding.catalogsAppbar.addOnOffsetChangedListener(onOffsetChangedListener)
        viewModel.imageThumbnail.observe(viewLifecycleOwner, Observer {
            if (it.isNotEmpty()) {
                Picasso.get()
                    .load(it)
                    .placeholder(R.drawable.empty_category_placeholder)
                    .into(binding.fragmentCatalogsHead)
            }
            // This also runs for empty values, so an empty thumbnail hides the banner rather than
            // leaving an old image visible.
            updateBannerVisibility()
        })
    }

    private fun updateBannerVisibility() {
        // The banner is visible only when a non-empty thumbnail exists and the search filter is
        // hidden.
        binding.fragmentCatalogsHead.visibility = if (viewModel.imageThumbnail.value.isNullOrEmpty() || isSearchFilterVisible()) View.GONE else View.VISIBLE
    }

    /**
     * For items A, B, C this builds "A > B > C" with clickable spans on A and B, while the last
     * item stays plain text.
     */
    private fun renderBreadcrumbTrail(
        breadcrumbItems: List<BreadcrumbItem>,
        separator: String = " > "
    ) {
        val spannableBuilder = SpannableStringBuilder()
        breadcrumbItems.forEachIndexed { index, item ->
            if (index > 0) {
                spannableBuilder.append(separator)
            }
            // start is taken after the separator so each span covers only the item name.
            val start = spannableBuilder.length
            spannableBuilder.append(item.name)
            if (breadcrumbItems.lastIndex == index) return@forEachIndexed
            val end = spannableBuilder.length
            spannableBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    viewModel.onBreadcrumbItemClicked(item)
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod, the TextView does not dispatch taps to ClickableSpan.
        binding.breadcrumbTrail.movementMethod = LinkMovementMethod.getInstance()
        binding.breadcrumbTrail.setText(spannableBuilder, TextView.BufferType.SPANNABLE)
    }

    companion object {

        const val TAG = "CategoryFragment"

        @JvmStatic
        fun getInstance(
            merchantId: String, category: Category?,
            categoriesHierarchy: List<Category>,
            navigationEvent: CheckoutNavigationEvent
        ): CategoryFragment {
            // Arguments are packed here and unpacked by viewModelFactory. merchantId and
            // navigationEvent are non-null parameters here, matching the !! reads there.
            return CategoryFragment().apply { arguments = CategoryBundler.toBundle(category, merchantId, categoriesHierarchy,
                navigationEvent
            )
            }
        }
    }
}
