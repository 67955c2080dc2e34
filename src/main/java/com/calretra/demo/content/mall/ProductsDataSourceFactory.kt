/*
 * Builds the paged product search source for one fixed set of search parameters and republishes
 * each new source it creates. Every source receives the same executor, helpers, parameters and
 * cache map instance, so entries one source puts in the map are still there for the sources that
 * replace it after invalidation.
 */
package com.calretra.demo.content.mall

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.calretra.common.StringProvider
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.model.shop.ProductSearchData
import com.calretra.sdk.model.shop.ProductSearchOrderBy
import com.calretra.sdk.model.shop.ProductSearchResult
import com.calretra.sdk.model.shop.ProductType
import com.calretra.sdk.model.shop.SearchDirection

import java.util.concurrent.Executor

class ProductsDataSourceFactory(private val mainThreadExecutor: Executor,
                             private val stringProvider: StringProvider,
                             private val productManagerHelper: ProductManagerHelper,
                             private val currencyHelper: CurrencyHelper,
                             private val locationHelper: LocationHelper,
                             private val query: String,
                             private val merchantId: String?,
                             private val searchOrderBy: ProductSearchOrderBy,
                             private val searchDirection: SearchDirection,
                             private val productType: ProductType,
                             private val cacheMap: MutableMap<ProductSearchData, CacheItem<ProductSearchResult>>
) : DataSource.Factory<Int, MallItem>() {
    /**
     * Holds the most recently created source so observers can reach its state; because postValue
     * is used, create() may run off the main thread, and the value only changes once the main
     * thread runs the posted update.
     */
    val sourceLiveData = MutableLiveData<ProductsDataSource>()

    /**
     * Paging calls this again after each invalidation, so a new source has to be built every time
     * rather than reused.
     */
    override fun create(): DataSource<Int, MallItem> {
        return ProductsDataSource(
            mainThreadExecutor,
            stringProvider,
            productManagerHelper,
            currencyHelper,
            locationHelper,
            query,
            merchantId,
            searchOrderBy,
            searchDirection,
            productType,
            cacheMap
        ).also { sourceLiveData.postValue(it) }
    }
}
