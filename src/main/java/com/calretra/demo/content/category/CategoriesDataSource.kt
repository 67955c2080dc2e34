/*
 * Pages a merchant's categories and products for one optional parent category into a single
 * MallItem list. Each page is keyed by a LinkPair of category and product links. loadInitial
 * serves the first page from the shared cacheMap when an unexpired entry exists; otherwise it
 * fetches through ProductManagerHelper and caches the result. Both routes end in
 * onGetProductsAndCategories on the main-thread executor, and loadAfter then follows the links in
 * each key. Categories always come before products: while category pages remain, fetched products
 * are held in allProducts and released after the last category page.
 */
package com.calretra.demo.content.category

import android.os.SystemClock

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.calretra.common.StringProvider
import com.calretra.common.datasource.NetworkState
import com.calretra.common.extensions.emptyStringIfNull
import com.calretra.common.extensions.thumbnailUrl
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.demo.content.mall.CacheItem
import com.calretra.demo.content.mall.MallItem
import com.calretra.demo.content.mall.toProductItem
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.Link
import com.calretra.sdk.model.shop.PageNavigationFilter

import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Paging state (totalCategories, allProducts, allCategories) lives in each instance, so restarting
 * paging needs a new instance, while cacheMap comes from the caller and can be shared across
 * instances.
 */
internal class CategoriesDataSource(
    private val mainThreadExecutor: Executor,
    private val productManagerHelper: ProductManagerHelper,
    private val stringProvider: StringProvider,
    private val currencyHelper: CurrencyHelper,
    private val merchantId: String,
    private val category: Category?,
    private val categoryFilter: PageNavigationFilter,
    private val productFilter: PageNavigationFilter,
    private val cacheMap: MutableMap<ProductsAndCategoriesParams, CacheItem<GetProductsAndCategoriesResult>>
) : PageKeyedDataSource<LinkPair, MallItem>() {

    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()
    /**
     * Stays -1 until the first page sets it from the server's category total; loadAfter compares
     * against it to decide whether another category page exists.
     */
    var totalCategories = -1
    /**
     * Products fetched while category pages are still pending; cleared once they are emitted after
     * the last category page.
     */
    val allProducts = mutableSetOf<MallItem>()
    /**
     * Every category emitted so far; loadAfter subtracts it from each new page to drop repeats.
     */
    val allCategories = mutableSetOf<MallItem>()
    val parentCategory = MutableLiveData<Category>()

    override fun loadInitial(
        params: LoadInitialParams<LinkPair>,
        callback: LoadInitialCallback<LinkPair, MallItem>
    ) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        val cacheKey =
            ProductsAndCategoriesParams(merchantId, category, categoryFilter, productFilter)
        val currentTime = SystemClock.elapsedRealtime()
        // Expiry is checked only here: any entry whose age reaches maxCacheTime is evicted before
        // lookup, e.g. an entry stored at 1,000 ms is gone when loadInitial runs at 301,000 ms.
        cacheMap.entries.removeAll { (_, value) ->
            currentTime - value.timestamp >= maxCacheTime
        }
        val cachedResult = cacheMap[cacheKey]
        if (null != cachedResult) {
            mainThreadExecutor.execute {
                onGetProductsAndCategories(
                    cachedResult.data.parentCategory,
                    cachedResult.data.merchantId,
                    callback
                )
            }
        } else {
            productManagerHelper.getProductsAndCategories(
                merchantId = merchantId,
                categoryId = category?.id,
                categoryFilter = categoryFilter,
                productFilter = productFilter,
                callback = object : ProductManagerHelper.GetProductsAndCategoriesCallback {
                    override fun onGetProductsAndCategoriesSuccess(parentCategory: Category, merchantId: String) {
                        // Only successful results are cached, stamped on arrival, so the
                        // five-minute window starts when the response comes back.
                        cacheMap[cacheKey] = CacheItem(
                            data = GetProductsAndCategoriesResult(parentCategory, merchantId),
                            timestamp = SystemClock.elapsedRealtime()
                        )
                        mainThreadExecutor.execute {
                            onGetProductsAndCategories(parentCategory, merchantId, callback)
                        }
                    }

                    // On failure the load callback is never called, so no initial page is
                    // delivered; only the two state LiveData report the error.
                    override fun onError(error: CalretraError) {
                        networkState.postValue(NetworkState.error(error))
                        initialLoad.postValue(NetworkState.error(error))
                    }
                })
        }
    }

    private fun onGetProductsAndCategories(
        parentCategory: Category,
        merchantId: String,
        callback: LoadInitialCallback<LinkPair, MallItem>
    ) {
        this@CategoriesDataSource.parentCategory.postValue(parentCategory)
        val categories = parentCategory.categoryPageResult
        val products = parentCategory.productPageResult
        val totalItem = (products?.total ?: 0)
        val items = (products?.items ?: listOf()).map {
            it.toProductItem(currencyHelper, merchantId, parentCategory.includeCartButtonOnListing)
        }
        totalCategories = categories?.total ?: 0
        var categoriesListItem: List<MallItem> = (categories?.items ?: listOf()).map { it.toCategoryItem() }
        val prevCategory = categories?.links?.prev
        val prevProducts = products?.links?.prev
        val prev = toLinkPair(prevCategory, prevProducts)
        val nextCategory = categories?.links?.next
        val nextProducts = products?.links?.next
        val next = toLinkPair(nextCategory, nextProducts)
        // The list's total count comes from the server totals, not from this page's size: 12
        // categories and 30 products give 42 even if only 9 categories arrived now.
        val listSize = totalItem + totalCategories
        var result: List<MallItem> = categoriesListItem

        // While more categories follow, only categories are shown; products are kept for later pages
        if (next?.categoryLink != null) {
            // These products are merged into the list only when loadAfter reaches the last
            // category page.
            allProducts.addAll(items)
            allCategories.addAll(categoriesListItem)
        } else {
            allCategories.addAll(categoriesListItem)
            categoriesListItem = categoriesListItem + items
            result = categoriesListItem
        }
        // When both totals are zero, a single message row is shown with total count 1 and null
        // keys, so no further pages load.
        if (listSize == 0) {
            val noResult = stringProvider.getString(com.calretra.base.R.string.no_result_found)
            mainThreadExecutor.execute {
                callback.onResult(
                    listOf(MallItem.MessageItem("1", noResult)),
                    0,
                    1,
                    null,
                    null
                )
            }
        } else {
            mainThreadExecutor.execute {
                // A null next key ends paging; toLinkPair returns null only when neither link is
                // present.
                callback.onResult(result, 0, listSize, prev, next)
            }
        }
        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    override fun loadAfter(
        params: LoadParams<LinkPair>,
        callback: LoadCallback<LinkPair, MallItem>
    ) {
        networkState.postValue(NetworkState.LOADING)
        val productLink = params.key.productLink
        val categoryLink = params.key.categoryLink
        // When a link is null, that side is requested as page 1 with LIMIT_9 instead of following
        // a link.
        val defaultProductFilter = toDefaultPageFilterWithLowerPossibleLimitWhenNull(productLink)
        val defaultCategoryFilter = toDefaultPageFilterWithLowerPossibleLimitWhenNull(categoryLink)
        productManagerHelper.getProductsAndCategories(
            merchantId = merchantId,
            categoryId = category?.id,
            categoryFilter = defaultCategoryFilter,
            productFilter = defaultProductFilter,
            callback = object : ProductManagerHelper.GetProductsAndCategoriesCallback {
                override fun onGetProductsAndCategoriesSuccess(parentCategory: Category, merchantId: String) {
                    val categories = parentCategory.categoryPageResult
                    val products = parentCategory.productPageResult
                    val productsItems = (products?.items ?: emptyList()).map {
                        it.toProductItem(
                            currencyHelper,
                            merchantId,
                            parentCategory.includeCartButtonOnListing
                        )
                    }
                    val listItem = (categories?.items ?: listOf()).map { it.toCategoryItem() }
                    // Drops categories already emitted, based on MallItem equality.
                    val categoriesListItem: Set<MallItem> = (listItem.subtract(allCategories))
                    // The category link is kept only while the count stays below the server total:
                    // with totalCategories 20, 9 seen and 9 new, 18 < 20 keeps it; with 11 new it
                    // becomes null.
                    val nextCategory = if ((allCategories.size + categoriesListItem.size) < totalCategories) {
                        categories?.links?.next
                    } else {
                        null
                    }
                    val nextProducts = products?.links?.next
                    val next = toLinkPair(nextCategory, nextProducts)
                    val result: List<MallItem>
                    if (next?.categoryLink != null) {
                        // Only products not already held are stashed, so a repeated product page
                        // adds no duplicates.
                        val productsDiff = productsItems.subtract(allProducts)
                        allProducts.addAll(productsDiff)
                        allCategories.addAll(categoriesListItem)
                        result = categoriesListItem.toList()
                    } else {
                        allCategories.addAll(categoriesListItem)
                        // On the last category page, new categories come first, then products held
                        // from earlier pages, then this page's products. Because the sum starts
                        // from a Set, a product present in both the stash and this page appears
                        // once.
                        result = (
                            categoriesListItem +
                                allProducts +
                                productsItems
                            ).toList()
                        // Clearing the stash keeps later product-only pages from repeating the
                        // held products.
                        allProducts.clear()
                    }
                    mainThreadExecutor.execute {
                        callback.onResult(result, next)
                    }
                    networkState.postValue(NetworkState.LOADED)
                }

                // Unlike loadInitial, initialLoad is left as it is and the callback is not called.
                override fun onError(error: CalretraError) {
                    networkState.postValue(NetworkState.error(error))
                }
            })
    }

    override fun loadBefore(
        params: LoadParams<LinkPair>,
        callback: LoadCallback<LinkPair, MallItem>
    ) {
        // not implemented
    }

    /**
     * Null fields become empty strings, so every CategoryItem carries non-null values.
     */
    fun Category.toCategoryItem(): MallItem.CategoryItem =
        MallItem.CategoryItem(id.emptyStringIfNull(), parentId.emptyStringIfNull(), name.emptyStringIfNull(), thumbnailUrl.emptyStringIfNull())

    /**
     * Uses the filter derived from the link when conversion succeeds; otherwise the first page
     * with LIMIT_9.
     */
    private fun toDefaultPageFilterWithLowerPossibleLimitWhenNull(link: Link?) =
        PageNavigationFilter.toPageNavigationFilter(link)
            ?: PageNavigationFilter.getDefault(1).also { filter ->
                filter.setItemsPerPage(PageNavigationFilter.ItemLimit.LIMIT_9)
            }

    private fun toLinkPair(categoryLink: Link?, productLink: Link?) =
        if (categoryLink != null || productLink != null) {
            LinkPair(categoryLink, productLink)
        } else {
            null
        }
}

/**
 * Five minutes in milliseconds (300,000), compared against differences of
 * SystemClock.elapsedRealtime.
 */
private val maxCacheTime = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES)
