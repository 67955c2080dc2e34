/*
 * Turns geofence engagement updates from GeofenceManager into LiveData the UI can observe, plus a
 * flag that shows refresh progress. The constructor registers the helper as an engagement
 * listener, so new lists arrive in onGeolocationTriggeredEngagementUpdate and are posted to
 * engagementsList. getProximityItems maps each engagement to an InTheAreaItem with a readable end
 * date, a formatted distance and the location of its first area. refreshProximityItems starts a
 * fetch with the helper as status listener, and onStatusUpdate sets the flag true while a request
 * runs and false once it ends.
 */
package com.calretra.demo.content.inthearea

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.calretra.common.StringProvider
import com.calretra.demo.content.inthearea.page.InTheAreaItem
import com.calretra.demo.utilities.DistanceHelperImpl
import com.calretra.demo.utilities.getHumanReadableDateFromSspValidityPeriod
import com.calretra.sdk.location.LocationWrapper
import com.calretra.sdk.old_ssp.interfaces.GeofenceEngagementsListener
import com.calretra.sdk.ssp.interfaces.UpdateStatus
import com.calretra.sdk.ssp.interfaces.UpdateStatusListener
import com.calretra.sdk.old_ssp.managers.GeofenceManager
import com.calretra.sdk.ssp.model.Geofence
import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement
import timber.log.Timber

class InTheAreaHelper(
    private val stringProvider: StringProvider,
    private val geofenceManager: GeofenceManager
) : GeofenceEngagementsListener, UpdateStatusListener {

    var engagementsList = MutableLiveData<List<GeolocationTriggeredEngagement>>()
    private val refreshVisible = MutableLiveData<Boolean>()
    private val distanceHelper: DistanceHelperImpl = DistanceHelperImpl(stringProvider)

    init {
        geofenceManager.addEngagementListener(this)
    }

    override fun onGeolocationTriggeredEngagementUpdate(value: List<GeolocationTriggeredEngagement>?) {
        if (value != null) {
            // setValue must run on the main thread, while postValue lets the list come from any
            // thread and reach observers later.
            refreshVisible.value = false
            engagementsList.postValue(value)
        }
    }

    fun refreshVisible() = refreshVisible as LiveData<Boolean>

    fun getProximityItems(): LiveData<List<InTheAreaItem>> =
        engagementsList.map { list ->
            list.map {
                InTheAreaItem(
                    it.id,
                    getHumanReadableDateFromSspValidityPeriod(it.validityPeriods[0].to),
                    it.name,
                    it.relatedItem.title,
                    it.relatedItem.subtitle,
                    distanceHelper.getDistance(it.proximity.toDouble()),
                    it.areas.first().toLocationWrapper()
                )
            }
        }

    private fun Geofence.toLocationWrapper(): LocationWrapper = LocationWrapper(center, coordinatesType, radiusInMeters)

    override fun onStatusUpdate(updateStatus: UpdateStatus, extra: Any?) {
        Timber.d("onStatusUpdate: $updateStatus, extra: $extra")
        refreshVisible.value = when (updateStatus) {
            UpdateStatus.UPDATE_REQUEST_STARTED -> {
                true
            }
            UpdateStatus.UPDATE_REQUEST_FINISHED_WITH_SUCCESS -> {
                false
            }
            UpdateStatus.UPDATE_REQUEST_IGNORED -> {
                false
            }
            UpdateStatus.UPDATE_REQUEST_FINISHED_WITH_ERROR -> {
                false
            }
        }
    }

    fun refreshProximityItems(locationWrapper: LocationWrapper?) {
        if (locationWrapper != null) {
            refreshVisible.value = true
            // Passing this means onStatusUpdate clears the flag again when the request succeeds,
            // fails or is ignored.
            geofenceManager.refreshEngagements(locationWrapper, this)
        } else {
            refreshVisible.value = false
        }
    }
}
