/*
 * Serves paged product-search results as MallItem rows. loadInitial builds a page-1
 * ProductSearchData and then takes one of three paths: a prompt message for an empty query, a
 * recent cached result recorded near the current location, or a fresh
 * productManagerHelper.searchProducts call whose result is stored in cacheMap. Rows are turned
 * into messages, an action button and product items, and are always handed to the paging callback
 * through threadExecutor. loadAfter and loadBefore fetch neighbouring pages by page number and
 * skip the cache. networkState reflects every load, while initialLoad reflects only the first
 * page.
 */
package com.calretra.demo.content.mall

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.common.datasource.NetworkState
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.demo.content.mall.MallItem.ActionButtonItem
import com.calretra.demo.content.mall.MallItem.MessageItem
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.sdk.core.interfaces.ProductSearchInterface
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.ProductSearchData
import com.calretra.sdk.model.shop.ProductSearchOrderBy
import com.calretra.sdk.model.shop.ProductSearchResult
import com.calretra.sdk.model.shop.ProductType
import com.calretra.sdk.model.shop.SearchDirection
import java.util.concurrent.Executor
import com.calretra.common.extensions.emptyStringIfNull
import com.calretra.demo.FlavorHelper
import com.calretra.sdk.model.history.CalretraLocation
import com.calretra.sdk.model.shop.DisplayProduct

/**
 * Page keys are 1-based page numbers. cacheMap is read, pruned and written only by loadInitial,
 * and its keys include the location at request time.
 */
class ProductsDataSource(
        private val threadExecutor: Executor,
        private val stringProvider: StringProvider,
        private val productManagerHelper: ProductManagerHelper,
        private val currencyHelper: CurrencyHelper,
        private val locationHelper: LocationHelper,
        private val query: String,
        private val merchantId: String?,
        private val searchOrderBy: ProductSearchOrderBy,
        private val searchDirection: SearchDirection,
        private val productType: ProductType?,
        private val cacheMap: MutableMap<ProductSearchData, CacheItem<ProductSearchResult>>
) : PageKeyedDataSource<Int, MallItem>() {

    /**
     * Set to LOADING, LOADED or error by all three load methods.
     */
    val networkState = MutableLiveData<NetworkState>()
    /**
     * Updated only on the loadInitial path, so observers can tell a first-page load from
     * appending.
     */
    val initialLoad = MutableLiveData<NetworkState>()

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, MallItem>) {
        // The first page is always page 1 with the requested size, and the location is null when
        // there is no last known location.
        val productSearchData = ProductSearchData(
                query,
                merchantId,
                searchOrderBy,
                searchDirection,
                productType,
                1,
                params.requestedLoadSize,
                locationHelper.lastKnownLocation?.calretraLocation
        )

        // Posted before branching, so observers see LOADING even when the cache or the empty-query
        // path answers.
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        // An empty query makes no network call. One message row is reported at position 0 with a
        // total of 1 and no previous or next key, so no further pages are requested.
        if (query.isEmpty()) {
            threadExecutor.execute {
                val noResultsMessage = stringProvider.getString(R.string.enter_text_to_start_searching)
                callback.onResult(listOf(MessageItem("1", noResultsMessage)), 0, 1, null, null)
            }

            // LOADED is posted without waiting for the executor task to deliver the row.
            networkState.postValue(NetworkState.LOADED)
            initialLoad.postValue(NetworkState.LOADED)
        } else {
            // elapsedRealtime is monotonic, so cache ages are unaffected by wall-clock changes.
            val currentTimestamp = SystemClock.elapsedRealtime()
            val distance = floatArrayOf(0f, 0f, 0f)
            // removeAll on the entries view deletes expired entries from cacheMap itself, for
            // example an entry whose age has reached maxCacheTime. The matching entries are then
            // narrowed by location and by the remaining search fields, and the newest one wins.
            val searchResult = cacheMap.entries.also {
                it.removeAll { entry ->
                    currentTimestamp - entry.value.timestamp >= maxCacheTime
                }
            }.filter { entry ->
                entry.value.timestamp - currentTimestamp < maxCacheTime
            }.filter { entry ->
                val location = entry.key.calretraLocation
                val locationCoords = location?.toCoords()

                // Entries stored without a location are never reused.
                if (location === null || locationCoords === null) {
                    return@filter false
                }

                // Without a current location no cached entry can be considered nearby
                val currentLocation = productSearchData.calretraLocation ?: return@filter false

                // Only entries whose stored position is closer than 50 by Coords.distance to the
                // current position are kept.
                locationCoords.distance(
                        currentLocation.toCoords(),
                        distance
                    ) < 50
            }.filter { entry ->
                val key = entry.key

                // Same search apart from the location, which was already matched by distance
                ProductSearchData(
                        key.query,
                        key.merchantId,
                        key.productSearchOrderBy,
                        key.searchDirection,
                        key.productType,
                        key.page,
                        key.itemsPerPage,
                        productSearchData.calretraLocation
                    ) == productSearchData
            }.maxByOrNull { entry ->
                entry.value.timestamp
            }?.value

            // A cache hit writes no new entry, so the entry keeps its original timestamp and still
            // expires on the original schedule.
            if (searchResult != null) {
                threadExecutor.execute {
                    onSearchProductsSuccess(
                            params, callback, productSearchData, searchResult.data
                        )
                }
            } else {
                // On a cache miss, a network error updates both LiveData values but never calls
                // the callback.
                productManagerHelper.searchProducts(productSearchData, object : ProductSearchInterface {
                    override fun onError(error: CalretraError) {
                        networkState.postValue(NetworkState.error(error))
                        initialLoad.postValue(NetworkState.error(error))
                    }

                    override fun onSearchProductsSuccess(productSearchResult: ProductSearchResult) {
                        // The key holds the location used for this request, and an identical
                        // earlier key is replaced.
                        cacheMap.put(productSearchData, CacheItem(SystemClock.elapsedRealtime(), productSearchResult))

                        // The qualified this is required because the anonymous object has a method
                        // with the same name, and an unqualified call would recurse into itself.
                        this@ProductsDataSource.onSearchProductsSuccess(
                                params, callback, productSearchData, productSearchResult
                            )
                    }
                })
            }
        }
    }

    /**
     * Builds the first-page rows and the paging totals. Both LiveData values are posted as LOADED
     * once the callback work is scheduled.
     */
    private fun onSearchProductsSuccess(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, MallItem>,
                                        productSearchData: ProductSearchData, productSearchResult: ProductSearchResult) {
        // A search with no results yields two rows, a message naming the query and a back button.
        // The total is 2 and there is no next key.
        if (productSearchResult.total == 0) {
            val noResultsMessage = stringProvider.getString(
                R.string.search_no_results_message, productSearchData.query
            )

            // The wording depends on whether the search was limited to one merchant.
            val backButtonTextCode = if (merchantId == null) {
                R.string.back_to_my_stores
            } else {
                R.string.back_to_store_home
            }

            val backButtonText = stringProvider.getString(backButtonTextCode)
            val items = listOf(MessageItem("1", noResultsMessage), ActionButtonItem("cancel", backButtonText))

            threadExecutor.execute {
                callback.onResult(items, 0, items.size, null, null)
            }
        } else {
            // A merchant-scoped search gets one header row. The header is counted in the total so
            // placeholder positions line up. For example, with total 45, requestedLoadSize 20 and
            // a merchant set, this reports header plus products at position 0 with a total of 46
            // and next key 2. With total 15, the next key would be null.
            val items = if (merchantId != null) {
                val resultsFromThisStore = stringProvider.getString(R.string.search_results_from_this_store)
                listOf(MessageItem("1", resultsFromThisStore, 12, Orientation.CENTER))
            } else {
                listOf()
            }

            threadExecutor.execute {
                callback.onResult(
                        items + productSearchResult.displayProducts.map {
                            // The non-null merchantId overrides each product's own merchantId.
                            it.toProductItem(currencyHelper, merchantId)
                        }, 0, productSearchResult.total + items.size, null,
                        // Check if the backend might have more items to display
                        if (productSearchResult.total > params.requestedLoadSize) {
                            productSearchData.page + 1
                        } else {
                            null
                        }
                )
            }
        }

        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    /**
     * Fetches page params.key without the cache and leaves initialLoad untouched. The next key is
     * key + 1 whatever the size of the result, and products keep their own merchantId.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, MallItem>) {
        val productSearchData = ProductSearchData(
                query,
                merchantId,
                searchOrderBy,
                searchDirection,
                productType,
                params.key,
                params.requestedLoadSize,
                locationHelper.lastKnownLocation?.calretraLocation
        )

        productManagerHelper.searchProducts(productSearchData, object : ProductSearchInterface {
            override fun onSearchProductsSuccess(productSearchResult: ProductSearchResult) {
                threadExecutor.execute {
                    callback.onResult(productSearchResult.displayProducts.map {
                        it.toProductItem(currencyHelper)
                    }, params.key + 1)
                }

                networkState.postValue(NetworkState.LOADED)
            }

            override fun onError(error: CalretraError) {
                networkState.postValue(NetworkState.error(error))
            }
        })
    }

    /**
     * The previous key is key - 1 only while it stays above 0. For example, key 2 offers 1, and
     * key 1 offers null, which ends backward paging at page 1.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, MallItem>) {
        val productSearchData = ProductSearchData(
                query,
                merchantId,
                searchOrderBy,
                searchDirection,
                productType,
                params.key,
                params.requestedLoadSize,
                locationHelper.lastKnownLocation?.calretraLocation
        )

        productManagerHelper.searchProducts(productSearchData, object : ProductSearchInterface {
            override fun onSearchProductsSuccess(productSearchResult: ProductSearchResult) {
                threadExecutor.execute {
                    callback.onResult(
                            productSearchResult.displayProducts.map { it.toProductItem(currencyHelper) },
                            if (params.key - 1 > 0) { params.key - 1 } else { null }
                    )
                }

                networkState.postValue(NetworkState.LOADED)
            }

            override fun onError(error: CalretraError) {
                networkState.postValue(NetworkState.error(error))
            }
        })
    }

    companion object {

        const val EMPTY_PRICE = 0.0f
    }
}

/**
 * Converts to the Coords type used for the distance check in the cache lookup.
 */
private fun CalretraLocation.toCoords(): Coords {
    return Coords(latitude, longitude)
}

/**
 * Without the cart-button listing, every item is a plain PRODUCT. With it, products that have
 * required options get a label, and the others get cart buttons. An explicit _merchantId takes
 * precedence over the product's own, and the current price depends on the flavor's rich-pricing
 * support.
 */
internal fun DisplayProduct.toProductItem(currencyHelper: CurrencyHelper, _merchantId: String? = null, includeCartButtonInListing: Boolean = false): MallItem.ProductItem {
    val type = if (includeCartButtonInListing) {
        if (hasRequiredOptions()) ProductItemType.PRODUCT_WITH_LABEL else ProductItemType.PRODUCT_WITH_CART_BUTTONS
    } else {
        ProductItemType.PRODUCT
    }
    val richPricingSupported = FlavorHelper.getInstance().isRichPricingSupported()
    val priceType = getPriceType(richPricingSupported)
    val merchantId = _merchantId ?: merchantId
    val displayPrice = getDisplayPrice(richPricingSupported, currencyHelper, merchantId)

    return MallItem.ProductItem(
        id = this.id,
        name = this.name,
        price = displayPrice,
        originalPrice = currencyHelper.getPrice(this.originalPrice, merchantId),
        thumbnailUrl = thumbnailUrl(),
        merchantId = merchantId,
        categoryId = categoryId,
        type = type,
        priceType = priceType
    )
}

/**
 * Uses the first thumbnail when imageThumbs has any entries, and otherwise falls back to image.
 */
fun DisplayProduct.thumbnailUrl(): String {
    return when {
        imageThumbs.isNullOrEmpty() -> image.emptyStringIfNull()
        else -> imageThumbs?.firstOrNull().emptyStringIfNull()
    }
}
