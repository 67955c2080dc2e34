/*
 * Builds a paged listing of mall items by wiring one data source factory into a Pager exposed as
 * LiveData. The refresh and network state streams come from whichever data source the factory
 * currently publishes, so they keep working after a data source is invalidated and replaced.
 * Refreshing clears the coordinate-keyed cache that the factory shares with its sources, then
 * invalidates the current source to trigger a reload.
 */
package com.calretra.demo.content.mall

import androidx.lifecycle.switchMap
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.liveData
import com.calretra.common.datasource.Listing
import com.calretra.demo.content.helper.MerchantsHelper
import com.calretra.demo.utilities.DistanceHelper
import com.calretra.sdk.location.LocationHelper
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.Executor

class MerchantsRepositoryImpl(
    private val threadExecutor: Executor,
    private val merchantsHelper: MerchantsHelper,
    private val distanceHelper: DistanceHelper,
    private val locationHelper: LocationHelper,
    private val cacheMap: MutableMap<Coords, CacheItem<ReloadMerchantsResult>>,
    private val emptyItems: List<MallItem>,
    private val merchantsHeadersProvider: MerchantsHeadersProvider,
) : MerchantsRepository {

    override fun searchMerchants(pageSize: Int): Listing<MallItem> {
        val sourceFactory = MallDataSourceFactory(
            threadExecutor,
            merchantsHelper,
            distanceHelper,
            locationHelper,
            cacheMap,
            emptyItems,
            merchantsHeadersProvider
        )

        // The first load fetches three pages, and the next page is fetched once the user is within
        // one page of the end. For example, a pageSize of 20 loads 60 items first. A maxSize of
        // Int.MAX_VALUE means loaded pages are never dropped.
        val livePagedList =
            Pager(
                config = PagingConfig(
                    pageSize = pageSize,
                    prefetchDistance = pageSize,
                    enablePlaceholders = true,
                    initialLoadSize = pageSize * 3,
                    maxSize = Int.MAX_VALUE
                ),
                initialKey = null,
                pagingSourceFactory = sourceFactory.asPagingSourceFactory(Dispatchers.IO)
            ).liveData

        // switchMap moves its subscription to each new data source that the factory emits, so
        // refreshState follows the source that is currently live.
        val refreshState = sourceFactory.sourceLiveData.switchMap { dataSource ->
            dataSource.initialLoad
        }

        val networkState = sourceFactory.sourceLiveData.switchMap { dataSource ->
            dataSource.networkState
        }

        // The cache must be cleared before invalidate, so that the data source created by the
        // invalidation cannot read old entries.
        val refreshCallback = {
            // Drop cached results so the reload fetches fresh data
            cacheMap.clear()

            sourceFactory.sourceLiveData.value?.invalidate()
            Unit
        }
        val retryCallback = {}

        return Listing(
            pagedList = livePagedList,
            networkState = networkState,
            refreshState = refreshState,
            refresh = refreshCallback,
            retry = retryCallback
        )
    }
}
