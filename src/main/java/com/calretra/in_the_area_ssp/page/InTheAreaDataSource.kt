/*
 * Fetches geofence-triggered engagements near the last known location from SspActManager, one page
 * at a time, and exposes them as proximity-sorted InTheAreaItem lists with their loading states.
 * Building the object starts the first request at once, and invalidate runs that request again.
 * loadAfter appends the next page, using the itemOffset and total kept from the previous response.
 * Raw engagements go into the private list LiveData, and inTheAreaItems reshapes each emission.
 * SDK callbacks post their values, while page appends are applied through the main-thread handler.
 */
package com.calretra.in_the_area_ssp.page

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

import com.calretra.common.datasource.NetworkState
import com.calretra.demo.content.inthearea.InTheAreaItem
import com.calretra.demo.utilities.getHumanReadableDateFromSspValidityPeriod
import com.calretra.demo.utilities.DistanceHelper
import com.calretra.in_the_area_ssp.InTheAreaHelper
import com.calretra.in_the_area_ssp.InTheAreaHelperProvider
import com.calretra.sdk.location.CoordinateSystem
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.location.LocationWrapper
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.old_ssp.managers.SspActManager
import com.calretra.sdk.ssp.interfaces.SspGeofenceEngagementsInterface
import com.calretra.sdk.ssp.model.EngagementResponse
import com.calretra.sdk.ssp.model.EngagementsUpdatePolicy
import com.calretra.sdk.ssp.model.Geofence
import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement

class InTheAreaDataSource(
    private val locationHelper: LocationHelper,
    private val sspActManager: SspActManager,
    private val distanceHelper: DistanceHelper,
    private val policy: EngagementsUpdatePolicy,
    private val inTheAreaHelper: InTheAreaHelper = InTheAreaHelperProvider.inTheAreaHelper
) {

    /**
     * Receives the state of both the initial load and later pages, but loadAfter never posts
     * LOADING to it.
     */
    val networkState = MutableLiveData<NetworkState>()
    /**
     * Written only by loadInitial, and also the only state that gets an error when there is no
     * last known location.
     */
    val initialLoad = MutableLiveData<NetworkState>()
    /**
     * Offset for the next page, advanced by the item limit rather than by the number of items
     * received. For example, with a limit of 20 and a total of 45, the offset becomes 20, then 40,
     * then 60, and loading stops at 60 because 60 >= 45.
     */
    private var itemOffset = 0
    private var total = 0
    /**
     * Written on the callback thread and read by loadAfter on the calling thread, so the field is
     * marked volatile.
     */
    @Volatile
    private var loadingAfter = false

    /**
     * Makes sure addAll's read-modify-write of list.value runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val list = MutableLiveData<List<GeolocationTriggeredEngagement>>()

    /**
     * Example: A(id x, proximity 50), B(id x, 10) and C(no id, 30) give B, C. C is set aside, B
     * and A sort to B, A, and distinctBy keeps the closer B. C is added back and the list is
     * re-sorted. Items without an id are never deduplicated.
     */
    val inTheAreaItems: LiveData<List<InTheAreaItem>> =
        list.map { items ->

            val noBackendTrackingIdItems = items.filter {
                // The literal text "null" counts as a missing id, the same as null or blank.
                it.relatedItem.itemIdInfo.isNullOrBlank() ||
                    it.relatedItem.itemIdInfo == "null"
            }

            /*
             * First sorting:
             * - remove all items without trackingId (itemIdInfo).
             * - sort by proximity.
             * - remove all duplicated items (items with same itemIdInfo).
             */
            val distinctAndSortedItems =
                items.subtract(noBackendTrackingIdItems).sortedBy { it.proximity }
                    .distinctBy { it.relatedItem.itemIdInfo }
                    .toMutableList()

            /*
             * At the end re-sort by proximity, so that the items without trackingId
             * are in proper place in the list.
             */
            distinctAndSortedItems.addAll(noBackendTrackingIdItems)
            // A list of zero or one element is already in order, so sorting is skipped.
            if (distinctAndSortedItems.size > 1) {
                distinctAndSortedItems.sortBy {
                    it.proximity
                }
            }

            distinctAndSortedItems.map { toInTheAreaItem(it) }
        }

    init {
        loadInitial()
    }

    /**
     * Does not clear the current list; the next successful first page replaces it and resets the
     * offset.
     */
    fun invalidate() {
        loadInitial()
    }

    /**
     * With no last known location, no request is made and networkState and list stay unchanged.
     * Otherwise it requests the page at offset 0, using the policy's radius, minutes and item
     * limit.
     */
    private fun loadInitial() {
        locationHelper.lastKnownLocation
            ?.let { locationWrapper ->

                networkState.postValue(NetworkState.LOADING)
                initialLoad.postValue((NetworkState.LOADING))

                sspActManager.getSspGeofenceEngagements(
                    locationWrapper,
                    CoordinateSystem.WGS84,
                    policy.geolocationEngagementsRadius,
                    policy.minutesFurther,
                    null,
                    policy.engagementsItemLimit,
                    0,
                    object : SspGeofenceEngagementsInterface {
                        override fun onGetSspGeofenceEngagementsSuccess(
                            engagementResponse: EngagementResponse<GeolocationTriggeredEngagement>?
                        ) {
                            // A null response leaves list, offset and total as they were, but
                            // LOADED is still posted.
                            engagementResponse?.let {
                                list.postValue(engagementResponse.sspEngagementsBundle.data)
                                itemOffset = policy.engagementsItemLimit
                                total = engagementResponse.sspEngagementsBundle.meta.total
                            }
                            networkState.postValue(NetworkState.LOADED)
                            initialLoad.postValue((NetworkState.LOADED))

                            // Called only after a successful response, using the same location as
                            // the request.
                            inTheAreaHelper.refreshProximityItems(locationWrapper)
                        }

                        override fun onError(error: CalretraError) {
                            networkState.postValue(NetworkState.error(error))
                            initialLoad.postValue(NetworkState.error(error))
                        }
                    })
            }
            ?: run {
                initialLoad.postValue(
                    NetworkState.error(
                        CalretraError(
                            CalretraError.CalretraErrorType.SERVICE_ERROR,
                            CalretraError.CalretraErrorMessage.UNKNOWN
                        )
                    )
                )
            }
    }

    /**
     * Posts no LOADING state, and itemOffset advances only in the callback; a call made before
     * it returns is ignored.
     */
    fun loadAfter() {
        // The callback works out the new offset from this captured value, not from the field.
        val offset = itemOffset
        // Until the first successful load sets total, total is 0, so this call does nothing.
        if (offset >= total || loadingAfter) return
        loadingAfter = true

        // Load more engagements from SDK.
        sspActManager.getSspGeofenceEngagements(
            locationHelper.lastKnownLocation,
            CoordinateSystem.WGS84,
            policy.geolocationEngagementsRadius,
            policy.minutesFurther,
            null,
            policy.engagementsItemLimit,
            offset,
            object : SspGeofenceEngagementsInterface {
                override fun onGetSspGeofenceEngagementsSuccess(
                    engagementResponse: EngagementResponse<GeolocationTriggeredEngagement>?
                ) {
                    engagementResponse?.let {

                        // Appends through the main thread instead of replacing the list the way
                        // the initial load does.
                        addAll(list, engagementResponse.sspEngagementsBundle.data)
                        itemOffset = offset + policy.engagementsItemLimit
                        total = engagementResponse.sspEngagementsBundle.meta.total
                    }
                    // Cleared on both success and error so that a later loadAfter can run.
                    loadingAfter = false
                    networkState.postValue(NetworkState.LOADED)
                }

                override fun onError(error: CalretraError) {
                    loadingAfter = false
                    networkState.postValue(NetworkState.error(error))
                }
            })
    }

    /**
     * If liveData has no value yet when the posted block runs, the items are dropped.
     */
    private fun <T> addAll(liveData: MutableLiveData<List<T>>, items: Collection<T>) {
        mainHandler.post {
            liveData.value?.toMutableList()?.apply {
                addAll(items)
                liveData.value = this
            }
        }
    }

    /**
     * Expects at least one validity period (its end gives the date) and at least one area (its
     * first entry gives the location). An empty list throws.
     */
    private fun toInTheAreaItem(geolocationTriggeredEngagement: GeolocationTriggeredEngagement) =
        InTheAreaItem(
            id = geolocationTriggeredEngagement.id,
            date = getHumanReadableDateFromSspValidityPeriod(
                geolocationTriggeredEngagement.validityPeriods[0].to
            ),
            name = geolocationTriggeredEngagement.name,
            title = geolocationTriggeredEngagement.relatedItem.title,
            description = geolocationTriggeredEngagement.relatedItem.subtitle,
            distance = distanceHelper.getDistance(geolocationTriggeredEngagement.proximity.toDouble()),
            locationWrapper = geolocationTriggeredEngagement.areas.first().let {
                toLocationWrapper(it)
            }
        )

    /**
     * Copies the geofence's center, coordinate type and radius, in that order.
     */
    private fun toLocationWrapper(geofence: Geofence) =
        LocationWrapper(
            geofence.center,
            geofence.coordinatesType,
            geofence.radiusInMeters
        )
}
