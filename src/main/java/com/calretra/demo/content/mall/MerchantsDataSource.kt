/*
 * Feeds merchant items to the Paging library, using Int page numbers as keys. loadInitial first
 * checks the shared cacheMap, keyed by the Coords of the location. It drops entries older than
 * maxCacheTime, reuses the newest entry within SIGNIFICANT_LOCATION_CHANGE, and otherwise calls
 * merchantsHelper.reloadMerchants and stores the result. Both paths hand header items followed by
 * mapped merchants to the callback on threadExecutor, and use emptyItems when that list is empty.
 * loadAfter and loadBefore fetch further pages through searchMerchants, and progress is published
 * with postValue on the two LiveData fields.
 */
package com.calretra.demo.content.mall

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.calretra.common.datasource.NetworkState
import com.calretra.demo.content.helper.MerchantsHelper
import com.calretra.demo.content.merchant.MallRefreshListener
import com.calretra.demo.utilities.DistanceHelper
import com.calretra.sdk.core.interfaces.MerchantSearchInterface
import com.calretra.sdk.model.history.CalretraLocation
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Merchant
import com.calretra.sdk.model.shop.MerchantSearchResult
import java.util.concurrent.Executor
import timber.log.Timber

/**
 * cacheMap is supplied from outside and mutated here, so whoever holds the same map sees the
 * entries this source removes and adds.
 */
class MerchantsDataSource(private val threadExecutor: Executor,
                          private val merchantsHelper: MerchantsHelper,
                          private val distanceHelper: DistanceHelper,
                          private val location: CalretraLocation?,
                          private val cacheMap: MutableMap<Coords, CacheItem<ReloadMerchantsResult>>,
                          private val emptyItems: List<MallItem>,
                          private val merchantsHeadersProvider: MerchantsHeadersProvider)
    : PageKeyedDataSource<Int, MallItem>() {

    /**
     * networkState is updated by every load, while initialLoad is updated only by loadInitial.
     */
    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()

    override fun loadInitial(params: LoadInitialParams<Int>,
                             callback: LoadInitialCallback<Int, MallItem>) {

        val requestCoords = getCacheKey(location)
        // elapsedRealtime is the same clock used for the timestamps written below. An entry stored
        // at 1,000 ms is removed once now reaches 301,000, because 300,000 ≥ maxCacheTime.
        val now = SystemClock.elapsedRealtime()
        // Scratch buffer handed to every distance call; Location.distanceBetween writes the
        // distance into index 0.
        val results = FloatArray(INITIAL_FLOAT_ARRAY_SIZE)

        //remove all outdated cache entries
        cacheMap.entries.removeAll {
            (now - it.value.timestamp) >= maxCacheTime
        }

        //filter cache entries within time and distance thresholds
        val possibleCandidates = cacheMap.entries.filter {
            val timeDiff = (it.value.timestamp - now)
            // The distance is in metres, so candidates lie within 50 m. A fake key matches only an
            // identical fake key, whose distance is 0.
            timeDiff < maxCacheTime && it.key.distance(requestCoords, results) < SIGNIFICANT_LOCATION_CHANGE
        }

        // Among several nearby fresh entries, the most recently stored one is reused.
        val first = possibleCandidates.maxByOrNull { it.value.timestamp }

        val firstEntryValue = first?.value
        // A null first means nothing cached is close and fresh enough, so the network is used.
        if (first == null || firstEntryValue == null || (now - firstEntryValue.timestamp >= maxCacheTime)) {
            networkState.postValue(NetworkState.LOADING)
            initialLoad.postValue(NetworkState.LOADING)

            Timber.i("triggering reloadMerchants with location ${location?.entityToJson()}")
            merchantsHelper.reloadMerchants(location, object : MallRefreshListener {
                override fun onRefreshSuccess(merchantList: List<Merchant>, total: Int) {
                    // The result is cached under the requested key with the time the response
                    // arrived, before any items are built.
                    cacheMap[requestCoords] = CacheItem(SystemClock.elapsedRealtime(), ReloadMerchantsResult(merchantList, total))

                    threadExecutor.execute {
                        val items = ArrayList<MallItem>()
                        items.addAll(merchantsHeadersProvider.provideHeaders())
                        items.addAll(merchantList.map { it.toStoreItem(distanceHelper) })
                        val listSize = items.size
                        // Arguments are data, position 0, total count, no previous key, and next
                        // key 2 only when total exceeds requestedLoadSize. For example, total 45
                        // with size 30 gives key 2, and total 20 ends paging.
                        callback.onResult(if (items.isEmpty()) emptyItems else items, MERCHANTS_START_POSITION,
                                if (items.isEmpty()) emptyItems.size else listSize, null,
                                if (total > params.requestedLoadSize) NEXT_DEFAULT_PAGE else null)
                        networkState.postValue(NetworkState.LOADED)
                        initialLoad.postValue(NetworkState.LOADED)
                    }
                }

                // On failure the callback is never invoked; only the error state is posted.
                override fun onError(calretraError: CalretraError) {
                    networkState.postValue(NetworkState.error(calretraError))
                    initialLoad.postValue(NetworkState.error(calretraError))
                }
            })
        } else {
            Timber.i("loading data from cache, time diff: ${now - firstEntryValue.timestamp}, distance diff: ${requestCoords.distance(first.key, results)}")
            threadExecutor.execute {
                val result = firstEntryValue.data
                val items = ArrayList<MallItem>()
                items.addAll(merchantsHeadersProvider.provideHeaders())
                items.addAll(result.merchantList.map { it.toStoreItem(distanceHelper) })
                val listSize = items.size
                // Here the next page is decided by listSize, which includes the header items,
                // because no server total is cached.
                callback.onResult(if (items.isEmpty()) emptyItems else items, MERCHANTS_START_POSITION,
                        if (items.isEmpty()) emptyItems.size else listSize, null,
                        if (listSize > params.requestedLoadSize) NEXT_DEFAULT_PAGE else null)
                networkState.postValue(NetworkState.LOADED)
                initialLoad.postValue(NetworkState.LOADED)
            }
        }
    }

    override fun loadAfter(params: LoadParams<Int>,
                           callback: LoadCallback<Int, MallItem>) {
        // params.key is the page requested from searchMerchants; the following key is key + 1, so
        // page 2 leads to page 3.
        merchantsHelper.searchMerchants(params.key, location, object : MerchantSearchInterface {
            override fun onSearchMerchantsSuccess(result: MerchantSearchResult) {
                threadExecutor.execute {
                    val items = ArrayList<MallItem>(result.merchants.size)
                    items.addAll(result.merchants.map { it.toStoreItem(distanceHelper) })
                    callback.onResult(items, params.key + 1)
                }
                // Posted on the calling thread once mapping is scheduled, independently of when
                // onResult runs.
                networkState.postValue(NetworkState.LOADED)
            }

            override fun onError(calretraError: CalretraError) {
                networkState.postValue(NetworkState.error(calretraError))
            }
        })
    }

    override fun loadBefore(params: LoadParams<Int>,
                            callback: LoadCallback<Int, MallItem>) {
        merchantsHelper.searchMerchants(params.key, location, object : MerchantSearchInterface {
            override fun onSearchMerchantsSuccess(result: MerchantSearchResult) {
                threadExecutor.execute {
                    val items = ArrayList<MallItem>(result.merchants.size)
                    items.addAll(result.merchants.map { it.toStoreItem(distanceHelper) })
                    // The previous key stays while it is positive: key 3 gives 2, and key 1 gives
                    // null, which stops backward paging.
                    callback.onResult(items, if (params.key - 1 > 0) params.key - 1 else null)
                }
                networkState.postValue(NetworkState.LOADED)
            }

            override fun onError(calretraError: CalretraError) {
                networkState.postValue(NetworkState.error(calretraError))
            }
        })
    }

    companion object {
        /**
         * Initial results start at position 0 and are followed by page 2.
         */
        const val MERCHANTS_START_POSITION = 0
        /**
         * Three slots hold the distance and both bearings that distanceBetween can write.
         */
        const val INITIAL_FLOAT_ARRAY_SIZE = 3
        const val NEXT_DEFAULT_PAGE = 2
    }
}
