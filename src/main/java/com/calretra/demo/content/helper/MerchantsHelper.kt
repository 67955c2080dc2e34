/*
 * Keeps the app's merchant list, the hidden merchants, and a per-merchant cache of delivery
 * methods, fetching them through a MerchantManager that may be set after construction. Calls made
 * while no manager is set are stored in three queues; assigning a non-null manager starts an
 * initial load and then replays those queues in order. Depending on the "elastic_search_enabled"
 * flag, loading goes either through paged location-ordered search, which adds to
 * MallPaginatedSearchResult, or through one full fetch of visible merchants. Each result is
 * stripped of merchants disabled in remote config, and every change to the visible list is saved
 * through MerchantProvider. Lookups by id check the visible list first and then the hidden list.
 */
package com.calretra.demo.content.helper

import android.content.Context
import android.net.Uri
import com.calretra.config.RemoteConfigHelper
import com.calretra.config.CalretraRemoteConfig
import com.calretra.demo.content.mall.MallPaginatedSearchResult
import com.calretra.demo.content.mall.MerchantProvider
import com.calretra.demo.content.merchant.MallRefreshListener
import com.calretra.demo.content.rce.InStorePickupInterface
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.demo.utilities.getPlaceholderUri
import com.calretra.sdk.core.callbacks.MerchantCallback
import com.calretra.sdk.core.interfaces.MerchantInterface
import com.calretra.sdk.core.interfaces.MerchantSearchInterface
import com.calretra.sdk.core.managers.MerchantManager
import com.calretra.sdk.core.managers.MerchantManager.MerchantVisibility
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.model.history.CalretraLocation
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Merchant
import com.calretra.sdk.model.shop.MerchantSearchData
import com.calretra.sdk.model.shop.MerchantSearchOrderBy
import com.calretra.sdk.model.shop.MerchantSearchResult
import com.calretra.sdk.model.shop.SearchDirection
import com.calretra.sdk.model.shop.SupportedDeliveryMethod
import com.calretra.sdk.ssp.interfaces.SspMerchantGetTermsAndConditionsInterface
import com.calretra.sdk.ssp.managers.SspMerchantManager
import java.util.ArrayDeque
import java.util.HashMap
import java.util.Queue
import timber.log.Timber

/**
 * Coordinates merchant loading and lookup; results arrive asynchronously through listeners, so
 * callers get data only in callbacks.
 */
class MerchantsHelper(
    private val context: Context,
    private val locationHelper: LocationHelper,
    private val merchantProvider: MerchantProvider
) {
    companion object {
        /**
         * Page size sent with every search request.
         */
        private const val ITEMS_PER_PAGE = 50

        /**
         * Uses the first logo thumbnail when there is one, else the logo only if it is longer than
         * one character, else null; a logo of "x" therefore yields null.
         */
        fun getMerchantBannerUri(merchant: Merchant): Uri? {
            return if (merchant.logoThumbs != null && merchant.logoThumbs.size > 0 && merchant.logoThumbs[0] != null) {
                Uri.parse(merchant.logoThumbs[0])
            } else if (merchant.logo != null && merchant.logo.length > 1) {
                Uri.parse(merchant.logo)
            } else null
        }

        /**
         * Uses the same order as getMerchantBannerUri but never returns null: a null merchant or
         * one without usable images gets the placeholder Uri.
         */
        fun getMerchantThumbnailUri(merchant: Merchant?): Uri {
            return if (merchant == null) {
                getPlaceholderUri()
            } else if (merchant.logoThumbs != null && merchant.logoThumbs.size > 0 && merchant.logoThumbs[0] != null) {
                Uri.parse(merchant.logoThumbs[0])
            } else if (merchant.logo != null && merchant.logo.length > 1) {
                Uri.parse(merchant.logo)
            } else getPlaceholderUri()
        }
    }

    /**
     * Starts from the merchants saved by the provider, or an empty list; every later assignment is
     * written back through saveMerchants, so the saved copy follows the last loaded result.
     */
    private var merchants: List<Merchant> = merchantProvider.loadMerchants() ?: mutableListOf()
        set(value) {
            field = value
            merchantProvider.saveMerchants(value)
        }
    /**
     * Filled only when a HIDDEN fetch succeeds with a non-null list; until then lookups fall back
     * to an empty list.
     */
    private var hiddenMerchants: List<Merchant>? = ArrayList()
    /**
     * Assigning null does nothing further; each non-null assignment, including a repeated one,
     * triggers a new initial load before the queued calls are replayed.
     */
    var merchantManager: MerchantManager? = null
        set(value) {
            field = value
            if (value != null) {
                if (RemoteConfigHelper.`is`("elastic_search_enabled")) {
                    getNextPage()
                } else {
                    attemptToGetMerchants(null)
                }
                // Replay the requests that were queued while no manager was set
                val queueSearchMallsParamIterator = searchMerchantsParamQueue.iterator()
                // The manager is already stored in the field, so each replayed call runs at once
                // and does not re-enter the queue it came from.
                while (queueSearchMallsParamIterator.hasNext()) {
                    val searchMerchantsParam = queueSearchMallsParamIterator.next()
                    queueSearchMallsParamIterator.remove()
                    searchMerchants(
                        searchMerchantsParam.page, searchMerchantsParam.location,
                        searchMerchantsParam.merchantSearchInterface
                    )
                }
                val queueMerchantsParamIterator = attemptToGetMerchantsParamQueue.iterator()
                while (queueMerchantsParamIterator.hasNext()) {
                    val attemptToGetMerchantsParam = queueMerchantsParamIterator.next()
                    queueMerchantsParamIterator.remove()
                    attemptToGetMerchants(
                        attemptToGetMerchantsParam.merchantInterface
                    )
                }
                val queueStoresParamIterator = attemptToGetStoresParamQueue.iterator()
                while (queueStoresParamIterator.hasNext()) {
                    val attemptToGetStoresParam = queueStoresParamIterator.next()
                    queueStoresParamIterator.remove()
                    attemptToGetStores(
                        attemptToGetStoresParam.merchantId,
                        attemptToGetStoresParam.inStorePickupInterface
                    )
                }
            }
        }
    /**
     * Holds searchMerchants calls made before a manager existed, in call order.
     */
    private var searchMerchantsParamQueue: Queue<SearchMerchantsParam>
    var sspMerchantManager: SspMerchantManager? = null

    /**
     * Deferred attemptToGetMerchants calls, replayed after the queued searches.
     */
    private var attemptToGetMerchantsParamQueue: Queue<AttemptToGetMerchantsParam>
    /**
     * Deferred attemptToGetStores calls, replayed last.
     */
    private var attemptToGetStoresParamQueue: Queue<AttemptToGetStoresParam>
    /**
     * Collects search pages; its page number drives getNextPage.
     */
    private var mallPaginatedSearchResult: MallPaginatedSearchResult = MallPaginatedSearchResult()
    /**
     * Delivery methods per merchant id; only successful fetches are stored, so a failed fetch is
     * retried on the next request.
     */
    private val shippings: MutableMap<String, List<SupportedDeliveryMethod>> = HashMap()
    // Comma-separated ids of merchants disabled through remote config
    private val disabledMerchantsSerialized by lazy {
        CalretraRemoteConfig.getInstance()
            .getString("merchants_disabled")
    }
    /**
     * Split on commas without trimming, so "a, b" yields "a" and " b" and a merchant with id "b"
     * is not filtered out. Both lazies read the config once per instance, so later config changes
     * are not seen.
     */
    private val disabledMerchants by lazy { disabledMerchantsSerialized.split(",") }

    /**
     * Requests the page after the one recorded in mallPaginatedSearchResult, using the last known
     * location, which may be null.
     */
    fun getNextPage() {
        val location = locationHelper.lastKnownLocation?.calretraLocation
        searchMerchants(mallPaginatedSearchResult.page + 1, location, null)
    }

    /**
     * Results are ordered by location ascending, ITEMS_PER_PAGE per page. Without a manager the
     * call, listener included, is queued and runs when one is assigned.
     */
    fun searchMerchants(
        page: Int, calretraLocation: CalretraLocation?,
        merchantSearchInterface: MerchantSearchInterface?
    ) {
        if (merchantManager != null) {
            merchantManager!!.searchMerchants(
                context,
                MerchantSearchData(
                    null,
                    MerchantSearchOrderBy.LOCATION,
                    SearchDirection.ASC,
                    page,
                    ITEMS_PER_PAGE,
                    calretraLocation
                ),
                object : MerchantSearchInterface {
                    override fun onSearchMerchantsSuccess(searchResult: MerchantSearchResult) {
                        // Only the filtered merchants enter the paginated result, but the caller's
                        // listener below still receives the unfiltered searchResult.
                        mallPaginatedSearchResult.addMerchants(
                            searchResult.page,
                            filteredMerchantList(searchResult.merchants)
                        )
                        merchants = mallPaginatedSearchResult.merchants
                        merchantSearchInterface?.onSearchMerchantsSuccess(searchResult)
                    }

                    override fun onError(calretraError: CalretraError) {
                        merchantSearchInterface?.onError(calretraError)
                    }
                }
            )
            // A first-page search also refreshes the hidden list, independently of the search
            // callback.
            if (page == 1) {
                merchantManager!!.getMerchants(
                    MerchantVisibility.HIDDEN,
                    object : MerchantCallback() {
                        override fun onGetMerchantsSuccess(list: List<Merchant>?) {
                            if (list != null) {
                                hiddenMerchants = list
                            }
                        }
                    })
            }
        } else {
            searchMerchantsParamQueue.add(SearchMerchantsParam(page, calretraLocation, merchantSearchInterface))
        }
    }

    /**
     * Replaces merchants with the filtered VISIBLE list and hands that same filtered list to the
     * listener. The HIDDEN fetch is issued right after, and the two callbacks may arrive in either
     * order.
     */
    fun attemptToGetMerchants(merchantInterface: MerchantInterface?) {
        if (merchantManager != null) {
            merchantManager!!.getMerchants(
                MerchantVisibility.VISIBLE,
                object : MerchantCallback() {
                    override fun onGetMerchantsSuccess(list: List<Merchant>) {
                        val filteredMerchantList = filteredMerchantList(list)
                        merchants = filteredMerchantList
                        for (merchant in filteredMerchantList) Timber.d(
                            "m: %s",
                            merchant.entityToJson()
                        )
                        merchantInterface?.onGetMerchantsSuccess(filteredMerchantList)
                    }

                    override fun onError(error: CalretraError) {
                        ErrorUtils.printFailure(error)
                        merchantInterface?.onError(error)
                    }
                })
            merchantManager!!.getMerchants(
                MerchantVisibility.HIDDEN,
                object : MerchantCallback() {
                    override fun onGetMerchantsSuccess(list: List<Merchant>?) {
                        if (list != null) {
                            hiddenMerchants = list
                        }
                    }
                })
        } else {
            attemptToGetMerchantsParamQueue.add(AttemptToGetMerchantsParam(merchantInterface))
        }
    }

    /**
     * A null input gives an empty list, so callers never get null.
     */
    private fun filteredMerchantList(list: List<Merchant>?): List<Merchant> = list?.filter {
        !disabledMerchants.contains(it.id)
    } ?: mutableListOf()

    /**
     * Reloads the visible merchants, then reports each requested id, in input order, as found or
     * not found before calling updateComplete(true). Hidden merchants are checked with whatever
     * hiddenMerchants holds at that moment. On error, no id is reported and updateComplete(false)
     * is called.
     */
    fun loadMissingMerchants(missingMerchants: List<String>, callback: MissingMerchantsCallback) {
        attemptToGetMerchants(object: MerchantCallback() {
            override fun onGetMerchantsSuccess(merchants: List<Merchant>) {
                missingMerchants.forEach {
                    getMerchantById(it).let { merchant ->
                        if(merchant != null) {
                            callback.merchantFound(merchant)
                        } else {
                            callback.merchantNotFound(it)
                        }
                    }
                }

                callback.updateComplete(true)
            }

            override fun onError(error: CalretraError) {
                callback.updateComplete(false)
            }
        })
    }

    /**
     * Returns the first match in the visible list, then in the hidden list, else null.
     */
    fun getMerchantById(merchantId: String?): Merchant? =
        merchants.firstOrNull { it.id == merchantId }
            ?: hiddenMerchants?.firstOrNull { it.id == merchantId }

    /**
     * Answers from the cache at once when the id is present, otherwise fetches. Two requests for
     * the same id before the first answer both fetch.
     */
    fun attemptToGetStores(
        merchantId: String, inStorePickupInterface: InStorePickupInterface?
    ) {
        if (!shippings.containsKey(merchantId)) {
            if (merchantManager != null) {
                merchantManager!!.getShippingMethods(
                    merchantId,
                    object : MerchantCallback() {
                        override fun onGetShippingMethodsSuccess(shippingsList: List<SupportedDeliveryMethod>) {
                            setMerchantStores(merchantId, shippingsList)
                            inStorePickupInterface?.onGetShippingMethodsForMerchantSuccess(shippingsList)
                        }

                        override fun onError(calretraError: CalretraError) {
                            // Errors are reported through the success method with null, so
                            // listeners must handle a null list.
                            inStorePickupInterface?.onGetShippingMethodsForMerchantSuccess(null)
                        }
                    })
            } else {
                attemptToGetStoresParamQueue.add(
                    AttemptToGetStoresParam(
                        merchantId,
                        inStorePickupInterface
                    )
                )
            }
        } else {
            inStorePickupInterface?.onGetShippingMethodsForMerchantSuccess(shippings[merchantId])
        }
    }

    private fun setMerchantStores(merchantId: String, shippings: List<SupportedDeliveryMethod>) {
        this.shippings[merchantId] = shippings
    }

    /**
     * With the search flag on, reloads page 1 and gives the listener the filtered first page with
     * the server's total. Otherwise it gives the full visible list, already filtered by
     * attemptToGetMerchants, with its size as the total.
     */
    fun reloadMerchants(
        location: CalretraLocation?, mallRefreshListener: MallRefreshListener
    ) {
        if (RemoteConfigHelper.`is`("elastic_search_enabled")) {
            searchMerchants(1, location, object : MerchantSearchInterface {
                override fun onSearchMerchantsSuccess(merchantSearchResult: MerchantSearchResult) {
                    merchants = mallPaginatedSearchResult.merchants
                    mallRefreshListener.onRefreshSuccess(
                        filteredMerchantList(merchantSearchResult.merchants).toMutableList(), merchantSearchResult.total
                    )
                }

                override fun onError(calretraError: CalretraError) {
                    mallRefreshListener.onError(calretraError)
                }
            })
        } else {
            attemptToGetMerchants(object : MerchantCallback() {
                override fun onGetMerchantsSuccess(merchants: List<Merchant>) {
                    // Qualified because the callback parameter shadows the property.
                    this@MerchantsHelper.merchants = merchants
                    mallRefreshListener.onRefreshSuccess(merchants.toMutableList(), merchants.size)
                }

                override fun onError(calretraError: CalretraError) {
                    mallRefreshListener.onError(calretraError)
                }
            })
        }
    }

    fun getMerchantsTermsAndConditions(merchantId: String, listener: SspMerchantGetTermsAndConditionsInterface) {
        // With no SSP manager set, nothing is requested and the listener is never called.
        sspMerchantManager?.getMerchantTermsAndConditionsById(merchantId, listener)
    }

    /**
     * Kotlin runs this after the initializers declared above it. The queues are only read from the
     * merchantManager setter, which cannot run before construction ends.
     */
    init {
        searchMerchantsParamQueue = ArrayDeque()
        attemptToGetMerchantsParamQueue = ArrayDeque()
        attemptToGetStoresParamQueue = ArrayDeque()
    }

    /**
     * merchantFound or merchantNotFound is called once per requested id, then updateComplete once.
     */
    interface MissingMerchantsCallback {
        fun merchantNotFound(missingMerchant: String)

        fun merchantFound(merchant: Merchant)

        fun updateComplete(isSuccess: Boolean)
    }

    /**
     * Arguments of a deferred searchMerchants call, kept until a manager is assigned.
     */
    private class SearchMerchantsParam(
        val page: Int,
        val location: CalretraLocation?,
        val merchantSearchInterface: MerchantSearchInterface?
    )

    /**
     * Listener of a deferred full merchant load.
     */
    private class AttemptToGetMerchantsParam(val merchantInterface: MerchantInterface?)
    /**
     * Arguments of a deferred delivery-method request.
     */
    private class AttemptToGetStoresParam(
        val merchantId: String, val inStorePickupInterface: InStorePickupInterface?
    )
}
