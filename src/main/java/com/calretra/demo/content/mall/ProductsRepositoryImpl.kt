/*
 * Connects product search to Jetpack Paging: the data source factory is wrapped as a paging source
 * factory and exposed as LiveData, while network and initial-load state come from whichever source
 * is current. Refresh empties the shared cache before invalidating the live source.
 */
package com.calretra.demo.content.mall

import androidx.lifecycle.switchMap
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.liveData

import com.calretra.common.StringProvider
import com.calretra.common.datasource.Listing
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.model.shop.ProductSearchData
import com.calretra.sdk.model.shop.ProductSearchOrderBy
import com.calretra.sdk.model.shop.ProductSearchResult
import com.calretra.sdk.model.shop.ProductType
import com.calretra.sdk.model.shop.SearchDirection

import java.util.concurrent.Executor

import kotlinx.coroutines.Dispatchers

class ProductsRepositoryImpl(
    private val threadExecutor: Executor,
    private val stringProvider: StringProvider,
    private val productManagerHelper: ProductManagerHelper,
    private val currencyHelper: CurrencyHelper,
    private val locationHelper: LocationHelper,
    private val cacheMap: MutableMap<ProductSearchData, CacheItem<ProductSearchResult>>
) : ProductsRepository {
    override fun searchProducts(
        query: String,
        merchantId: String?,
        searchOrderBy: ProductSearchOrderBy,
        searchDirection: SearchDirection,
        productType: ProductType,
        pageSize: Int
    ): Listing<MallItem> {
        val dataSourceFactory =
            ProductsDataSourceFactory(
                threadExecutor,
                stringProvider,
                productManagerHelper,
                currencyHelper,
                locationHelper,
                query,
                merchantId,
                searchOrderBy, searchDirection, productType, cacheMap
            )
        // With pageSize 20 the first load requests 60 items, and further loads start when 20 items
        // from an edge; maxSize Int.MAX_VALUE keeps every loaded page, and sources are created on
        // Dispatchers.IO.
        val livePagedList = Pager(
                PagingConfig(pageSize = pageSize, prefetchDistance = pageSize, enablePlaceholders = true, initialLoadSize = pageSize * 3, maxSize = Int.MAX_VALUE),
                pagingSourceFactory = dataSourceFactory.asPagingSourceFactory(Dispatchers.IO)
            ).liveData

        // switchMap follows the latest source, so after a refresh both states come from the new
        // source instead of the invalidated one. Refresh clears the map first so the replacement
        // source starts with an empty cache; if no source has reached sourceLiveData yet, only the
        // clear happens.
        return Listing(
            pagedList = livePagedList,
            networkState = dataSourceFactory.sourceLiveData.switchMap { it.networkState },
            refreshState = dataSourceFactory.sourceLiveData.switchMap { it.initialLoad },
            refresh = {
                cacheMap.clear()
                dataSourceFactory.sourceLiveData.value?.invalidate()
            },
            retry = { }
        )
    }
}
