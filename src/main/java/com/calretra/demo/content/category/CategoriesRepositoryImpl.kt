/*
 * Builds a paged category listing by wrapping a new CategoriesDataSourceFactory in a Paging 3
 * Pager on each search. The factory's sourceLiveData is switch-mapped to follow whichever data
 * source is current, for its initial-load state, network state and parent category. The parent
 * category feeds the single defaultCategory that getDefaultCategory returns. The cacheMap is
 * shared with every factory and is emptied on refresh before the current source is invalidated.
 */
package com.calretra.demo.content.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.switchMap
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.liveData
import com.calretra.common.StringProvider
import com.calretra.common.datasource.Listing
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.demo.content.mall.CacheItem
import com.calretra.demo.content.mall.MallItem
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.PageNavigationFilter
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.Executor

class CategoriesRepositoryImpl(
    private val mainThreadExecutor: Executor,
    private val productManagerHelper: ProductManagerHelper,
    private val stringProvider: StringProvider,
    private val currencyHelper: CurrencyHelper,
    private val cacheMap: MutableMap<ProductsAndCategoriesParams, CacheItem<GetProductsAndCategoriesResult>>
) : CategoriesRepository {

    /**
     * Long-lived across searches: getDefaultCategory always hands out this same instance, so
     * observers need not resubscribe when a new search starts.
     */
    private val defaultCategory = MediatorLiveData<Category?>()

    /**
     * Holds the source added by the last search so the next call can detach it before adding its
     * own; it is null until the first search.
     */
    private var parentCategorySource: LiveData<*>? = null

    override fun searchCategories(
        merchantId: String,
        category: Category?,
        networkPageSize: Int
    ): Listing<MallItem> {

        // create a data source factory for the merchant's categories
        val sourceFactory = CategoriesDataSourceFactory(
            mainThreadExecutor,
            productManagerHelper,
            stringProvider,
            currencyHelper,
            merchantId,
            category,
            PageNavigationFilter.getDefault(1),
            PageNavigationFilter.getDefault(1),
            cacheMap
        )
        // With networkPageSize 20, the first load asks for 60 items and later pages ask for 20
        // each. Loading starts when 20 items remain, and maxSize Int.MAX_VALUE means loaded pages
        // are never dropped.
        val livePagedList = Pager(
                config = PagingConfig(
                    pageSize = networkPageSize,
                    prefetchDistance = networkPageSize,
                    enablePlaceholders = true,
                    initialLoadSize = networkPageSize * 3,
                    maxSize = Int.MAX_VALUE
                ),
                pagingSourceFactory = sourceFactory.asPagingSourceFactory(Dispatchers.IO)
            ).liveData
        // Get the network request status to show to the UI
        val initialLoad = sourceFactory.sourceLiveData.switchMap {
            it.initialLoad
        }

        // defaultCategory is one MediatorLiveData shared by every call, so each search replaces
        // the previous search's source. The parent category of the latest search wins.
        parentCategorySource?.let { defaultCategory.removeSource(it) }
        val parentSource = sourceFactory.sourceLiveData.switchMap { it.parentCategory }
        parentCategorySource = parentSource
        // postValue hands the parent category to defaultCategory's observers on the main thread.
        defaultCategory.addSource(parentSource) {
            defaultCategory.postValue(it)
        }

        val refreshState = sourceFactory.sourceLiveData.switchMap {
            it.networkState
        }
        return Listing(
            pagedList = livePagedList,
            networkState = refreshState,
            refreshState = initialLoad,
            refresh = {
                cacheMap.clear()
                sourceFactory.sourceLiveData.value?.invalidate()
            },
            retry = {
            })
    }

    override fun getDefaultCategory(): LiveData<Category?> {
        return defaultCategory
    }
}
