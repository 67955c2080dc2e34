/*
 * Paging calls create each time it needs a new merchants data source. Each call builds a fresh
 * source from the last known location at that moment, which is null when no location is known. The
 * cache map keyed by Coords, the empty-state items and the header provider are passed in
 * unchanged. Because every source receives the same cache map, cached results outlive the source
 * that stored them.
 */
package com.calretra.demo.content.mall

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.calretra.demo.content.helper.MerchantsHelper
import com.calretra.demo.utilities.DistanceHelper
import com.calretra.sdk.location.LocationHelper
import java.util.concurrent.Executor

internal class MallDataSourceFactory(
    private val threadExecutor: Executor,
    private val merchantsHelper: MerchantsHelper,
    private val distanceHelper: DistanceHelper,
    private val locationHelper: LocationHelper,
    private val cacheMap: MutableMap<Coords, CacheItem<ReloadMerchantsResult>>,
    private val emptyItems: List<MallItem>,
    private val merchantsHeadersProvider: MerchantsHeadersProvider
) : DataSource.Factory<Int, MallItem>() {
    val sourceLiveData = MutableLiveData<MerchantsDataSource>()
    override fun create(): DataSource<Int, MallItem> {
        val source = MerchantsDataSource(
            threadExecutor = threadExecutor,
            merchantsHelper = merchantsHelper,
            distanceHelper = distanceHelper,
            location = locationHelper.lastKnownLocation?.calretraLocation,
            cacheMap = cacheMap,
            emptyItems = emptyItems,
            merchantsHeadersProvider = merchantsHeadersProvider
        )
        // postValue may be called from any thread. Observers of sourceLiveData receive the newest
        // source once the main thread handles the post.
        sourceLiveData.postValue(source)
        return source
    }
}
