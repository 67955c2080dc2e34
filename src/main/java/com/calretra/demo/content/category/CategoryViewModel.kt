/*
 * Backs a merchant's category screen. It builds the breadcrumb trail, picks which search listing
 * to show, chooses a header image, and emits navigation events to other category levels.
 * Breadcrumbs come straight from the hierarchy passed in. When only a category is given, they come
 * from an asynchronous hierarchy lookup, which also replaces the stored hierarchy that later
 * clicks rely on. Every navigation event carries the merchant id, the target category and the
 * hierarchy extended or trimmed to that level.
 */
package com.calretra.demo.content.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.calretra.common.StringProvider
import com.calretra.common.datasource.Listing
import com.calretra.common.extensions.emptyStringIfNull
import com.calretra.common.extensions.thumbnailUrl
import com.calretra.demo.content.alerts.NotificationCenterHelper
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.helper.CheckoutManagerHelper
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.demo.content.mall.MallItem
import com.calretra.demo.content.mall.ProductsRepository
import com.calretra.demo.content.mall.SearchBaseViewModel
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.ProductType
import org.json.JSONObject

/**
 * Page size for the category listing; the product search in toSearchResult asks for 20 instead.
 */
private const val CATEGORIES_PAGE_SIZE = 30

class CategoryViewModel(
    private val merchantId: String,
    merchantName: String,
    merchantBannerUrl: String,
    private val category: Category?,
    private var categoriesHierarchy: List<Category>,
    private val productsRepository: ProductsRepository,
    private val categoriesRepository: CategoriesRepository,
    productManagerHelper: ProductManagerHelper,
    checkoutManagerHelper: CheckoutManagerHelper,
    notificationCenterHelper: NotificationCenterHelper,
    stringProvider: StringProvider,
    navigationEvent: CheckoutNavigationEvent
) : SearchBaseViewModel(productManagerHelper, checkoutManagerHelper, stringProvider, navigationEvent) {

    /**
     * The first entry is always the STORE crumb, followed by one CATEGORY crumb per hierarchy
     * entry in order; it is empty while the hierarchy is loading or after the lookup fails.
     */
    private val breadcrumbItemsLiveData = MutableLiveData<List<BreadcrumbItem>>()
    val breadcrumbItems: LiveData<List<BreadcrumbItem>> = breadcrumbItemsLiveData

    init {
        onInit()
        // This branch is taken on the merchant root (no category) or when the hierarchy is already
        // known, so the crumbs are built at once. For example, hierarchy [A, B] gives [store, A,
        // B], and a null category with an empty hierarchy gives just [store].
        if (category == null || categoriesHierarchy.isNotEmpty()) {
            val merchantBreadcrumb = listOf(BreadcrumbItem(merchantId, merchantName, BreadcrumbType.STORE))
            val categoryBreadcrumbs = categoriesHierarchy.map { BreadcrumbItem(it.id.emptyStringIfNull(), it.name.emptyStringIfNull(), BreadcrumbType.CATEGORY) }
            breadcrumbItemsLiveData.value = merchantBreadcrumb + categoryBreadcrumbs
        } else {
            // The hierarchy is unknown yet, so it is loaded before the breadcrumbs are built
            breadcrumbItemsLiveData.value = listOf()
            productManagerHelper.getCategoriesHierarchy(category, merchantId, object : ProductManagerHelper.GetCategoriesHierarchyCallback {
                override fun onGetCategoriesHierarchySuccess(list: List<Category>) {
                    // Storing the loaded list matters beyond the crumbs, because onCategoryClick
                    // and onBreadcrumbItemClicked both build their hierarchies from this field.
                    categoriesHierarchy = list
                    val merchantBreadcrumb = listOf(BreadcrumbItem(merchantId, merchantName, BreadcrumbType.STORE))
                    val categoryBreadcrumbs = categoriesHierarchy.map { BreadcrumbItem(it.id.emptyStringIfNull(), it.name.emptyStringIfNull(), BreadcrumbType.CATEGORY) }
                    breadcrumbItemsLiveData.value = merchantBreadcrumb + categoryBreadcrumbs
                }

                override fun onError(error: CalretraError) {
                    // On failure the hierarchy stays empty, so no crumbs are shown, not even the
                    // store crumb.
                    breadcrumbItemsLiveData.value = listOf()
                }
            })
        }

        category?.let {
            // Runs only on a category screen; the merchant root has no category id to mark.
            notificationCenterHelper.markAsSeenIfAlertPresent(merchantId, it.id)
        }
    }

    /**
     * Has three outcomes. If the product filter is on, it searches products with the text, using
     * "" when there is none. If the filter is off and the text is blank, it lists this category's
     * subcategories. If the filter is off with text, or the filter value is still null, it returns
     * null.
     */
    public override fun toSearchResult(trigger: String?): Listing<MallItem>? {
        val searchText = searchText.value
        return if (productFilterEnabled.value == true) {
            productsRepository.searchProducts(
                searchText ?: "", merchantId, productSearchOrderBy,
                sortDirection(), ProductType.PRODUCTS,
                20
            )
        } else if (productFilterEnabled.value == false &&
            (searchText == null || searchText.isEmpty())) {
            categoriesRepository.searchCategories(merchantId, category, CATEGORIES_PAGE_SIZE)
        } else {
            null
        }
    }

    fun onCategoryClick(categoryItem: MallItem.CategoryItem) {
        val goToCategory = toCategory(categoryItem)
        // The tapped child is appended to the current trail, so [A] becomes [A, C].
        onGoToCategoryScreenEvent.value = GoToCategoryScreen(merchantId, goToCategory, categoriesHierarchy + goToCategory, navigationEvent)
    }

    private fun toCategory(categoryItem: MallItem.CategoryItem): Category {
        val gson = JSONObject()
        gson.put("id", categoryItem.id)
        gson.put("parent_id", categoryItem.parentId)
        gson.put("name", categoryItem.name)
        gson.put("image", categoryItem.thumbnailUrl)
        // Rebuilds a Category from the list item's fields through its JSON form; the !! throws
        // NullPointerException if jsonToEntity returns null.
        return Category.jsonToEntity(gson)!!
    }

    // Prefers the default category's thumbnail, then this category's, then the merchant banner
    val imageThumbnail: MediatorLiveData<String> =
        MediatorLiveData<String>().apply {
            addSource(categoriesRepository.getDefaultCategory()) { defaultCategory ->
                var url = merchantBannerUrl
                defaultCategory?.thumbnailUrl?.let {
                    url = it
                } ?: run {
                    category?.thumbnailUrl?.let {
                        url = it
                    }
                }
                // Recomputed on every emission of the default category. postValue delivers the
                // value asynchronously, so it is safe from any thread. If neither category has a
                // thumbnail, the merchant banner URL is used.
                this.postValue(url)
            }
        }

    fun onBreadcrumbItemClicked(item: BreadcrumbItem) {
        when (item.type) {
            BreadcrumbType.STORE -> {
                // The store crumb returns to the merchant root with no category and an empty
                // trail.
                onGoToCategoryScreenEvent.value = GoToCategoryScreen(merchantId, null, emptyList(), navigationEvent)
            }
            BreadcrumbType.CATEGORY -> {
                val index = categoriesHierarchy.indexOfFirst { category ->
                    category.id == item.id
                }
                val category = categoriesHierarchy[index]
                onGoToCategoryScreenEvent.value = GoToCategoryScreen(merchantId, category,
                    categoriesHierarchy.subList(0, index+1), navigationEvent)
            }
            else -> {}
        }
    }
}
