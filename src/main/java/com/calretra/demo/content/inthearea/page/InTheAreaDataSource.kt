/*
 * Loads geofence-triggered engagements near the last known location in pages and exposes them as
 * display rows. loadInitial runs from the constructor and invalidate, replacing list with the
 * first page; loadAfter appends later pages while itemOffset is below the server's total.
 * networkState reports every request, initialLoad only the first page, and inTheAreaItems remaps
 * list on each change.
 */
package com.calretra.demo.content.inthearea.page

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.calretra.common.datasource.NetworkState
import com.calretra.demo.content.inthearea.InTheAreaHelperProvider
import com.calretra.demo.utilities.DistanceHelper
import com.calretra.demo.utilities.getHumanReadableDateFromSspValidityPeriod
import com.calretra.sdk.location.CoordinateSystem
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.location.LocationWrapper
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.ssp.interfaces.SspGeofenceEngagementsInterface
import com.calretra.sdk.old_ssp.managers.SspActManager
import com.calretra.sdk.ssp.model.EngagementResponse
import com.calretra.sdk.ssp.model.EngagementsUpdatePolicy
import com.calretra.sdk.ssp.model.Geofence
import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement

class InTheAreaDataSource(
    private val locationHelper: LocationHelper,
    private val sspActManager: SspActManager,
    private val distanceHelper: DistanceHelper,
    private val policy: EngagementsUpdatePolicy,
) {
    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()
    /**
     * Offset of the next page and the total the server last reported; total starts at 0, so
     * loadAfter does nothing until a first page has succeeded.
     */
    private var itemOffset: Int = 0
    private var total: Int = 0
    /**
     * Set while a later page is in flight so repeated loadAfter calls do not overlap; cleared on
     * success and on error.
     */
    @Volatile
    private var loadingAfter = false
    /**
     * Used by addAll, which reads and sets list's value on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Raw engagements from every loaded page; inTheAreaItems is derived from it.
     */
    private val list: MutableLiveData<List<GeolocationTriggeredEngagement>> = MutableLiveData()

    // Engagements without a usable item id are all kept; the others are reduced to the
    // closest one per item id. The result is ordered by proximity.
    val inTheAreaItems: LiveData<List<InTheAreaItem>> = list.map {
        // Engagements whose itemIdInfo is null, blank or the literal string null.
        val filterUnion = it.filter { geolocationTriggeredEngagement ->
            geolocationTriggeredEngagement.relatedItem.itemIdInfo.let { itemIdInfo ->
                itemIdInfo.isNullOrBlank() || itemIdInfo == "null"
            }
        }

        // subtract yields a set of the rest; sorting by proximity first makes distinctBy keep the
        // closest per item id, e.g. item A at 120 and at 40 keeps only 40.
        val sort = it.subtract(filterUnion)
            .sortedBy { geolocationTriggeredEngagement -> geolocationTriggeredEngagement.proximity }
            .distinctBy { geolocationTriggeredEngagement -> geolocationTriggeredEngagement.relatedItem.itemIdInfo }
            .toMutableList().apply {
                // The id-less engagements are added back and the whole list is sorted again so
                // they sit in proximity order among the others.
                addAll(filterUnion)
                sortBy { geolocationTriggeredEngagement -> geolocationTriggeredEngagement.proximity }
            }.map { it.toInTheAreaItem() }

        sort
    }

    init {
        loadInitial()
    }

    fun invalidate() {
        loadInitial()
    }

    private fun loadInitial() {
        // Without a location no request is made and only initialLoad receives an error;
        // networkState is left as it was.
        val lastKnownLocation = locationHelper.lastKnownLocation
        lastKnownLocation?.let {
            networkState.postValue(NetworkState.LOADING)
            initialLoad.postValue(NetworkState.LOADING)
            sspActManager.getSspGeofenceEngagements(
                lastKnownLocation,
                CoordinateSystem.WGS84,
                policy.geolocationEngagementsRadius,
                policy.minutesFurther,
                null,
                policy.engagementsItemLimit,
                0,
                object : SspGeofenceEngagementsInterface {
                    override fun onGetSspGeofenceEngagementsSuccess(
                        geolocationTriggeredEngagement: EngagementResponse<GeolocationTriggeredEngagement>?,
                    ) {
                        // A null response still counts as loaded, leaving list and the paging
                        // counters unchanged.
                        geolocationTriggeredEngagement?.let {
                            // postValue replaces the whole list, so invalidate discards pages
                            // loaded before it.
                            list.postValue(it.sspEngagementsBundle.data)
                            // The first page used offset 0, so the next starts at the page size.
                            itemOffset = policy.engagementsItemLimit
                            total = it.sspEngagementsBundle.meta.total
                        }

                        networkState.postValue(NetworkState.LOADED)
                        initialLoad.postValue(NetworkState.LOADED)
                        InTheAreaHelperProvider.inTheAreaHelper.refreshProximityItems(
                            lastKnownLocation
                        )
                    }

                    override fun onError(error: CalretraError) {
                        networkState.postValue(NetworkState.error(error))
                        initialLoad.postValue(NetworkState.error(error))
                    }
                })
        } ?: run {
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

    fun loadAfter() {
        val offset = itemOffset
        // Example, page size 20 and total 45: after the first page the offset is 20, then 20 and
        // 40 are fetched, and 60 is not below 45, so the call returns.
        if (offset >= total || loadingAfter) {
            return
        }
        loadingAfter = true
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
                    geolocationTriggeredEngagement: EngagementResponse<GeolocationTriggeredEngagement>?
                ) {
                    geolocationTriggeredEngagement?.let {
                        // offset is the local copy, so the next offset follows the page actually
                        // requested.
                        list.addAll(it.sspEngagementsBundle.data)
                        itemOffset = offset + policy.engagementsItemLimit
                        total = it.sspEngagementsBundle.meta.total
                    }
                    loadingAfter = false
                    networkState.postValue(NetworkState.LOADED)
                }

                override fun onError(error: CalretraError) {
                    loadingAfter = false
                    networkState.postValue(NetworkState.error(error))
                }
            })
    }

    private fun <T : Any> MutableLiveData<List<T>>.addAll(list: Collection<T>) {
        mainHandler.post {
            // If list has no value yet, the appended page is dropped.
            value?.toMutableList()?.let { value ->
                value.addAll(list)
                this.value = value
            }
        }
    }

    /**
     * Uses the end of the first validity period and the first area; either being empty throws.
     */
    private fun GeolocationTriggeredEngagement.toInTheAreaItem(): InTheAreaItem =
        InTheAreaItem(
            id,
            getHumanReadableDateFromSspValidityPeriod(this.validityPeriods[0].to),
            name,
            this.relatedItem.title,
            this.relatedItem.subtitle,
            distanceHelper.getDistance(this.proximity.toDouble()),
            this.areas.first().toLocationWrapper()
        )

    private fun Geofence.toLocationWrapper() =
        LocationWrapper(center, coordinatesType, radiusInMeters)
}
