/*
 * Connects the geofence manager to LiveData for the UI. Building the object registers it as an
 * engagement listener. refreshProximityItems asks the manager for new engagements and passes this
 * object as the status listener. onStatusUpdate and the engagement callback then drive
 * refreshVisible, a loading flag. Each engagement list is posted to engagementsList, and
 * proximityItems maps it into display items.
 */
package com.calretra.in_the_area_ssp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.calretra.common.DistanceHelperImpl
import com.calretra.common.StringProvider
import com.calretra.demo.content.inthearea.InTheAreaItem
import com.calretra.demo.utilities.getHumanReadableDateFromSspValidityPeriod
import com.calretra.sdk.location.LocationWrapper
import com.calretra.sdk.old_ssp.interfaces.GeofenceEngagementsListener
import com.calretra.sdk.old_ssp.managers.GeofenceManager
import com.calretra.sdk.ssp.interfaces.UpdateStatus
import com.calretra.sdk.ssp.interfaces.UpdateStatusListener
import com.calretra.sdk.ssp.model.Geofence
import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement
import timber.log.Timber

internal class InTheAreaHelperImpl(
    stringProvider: StringProvider,
    private val geofenceManager: GeofenceManager
) :
    GeofenceEngagementsListener, UpdateStatusListener, InTheAreaHelper {

    private var engagementsList: MutableLiveData<List<GeolocationTriggeredEngagement>> =
        MutableLiveData()
    private val refreshVisible = MutableLiveData<Boolean>()

    private val distanceHelper = DistanceHelperImpl(stringProvider)

    init {
        geofenceManager.addEngagementListener(this)
    }

    /**
     * A null list is ignored, so the previous items stay on screen and the loading flag is left as
     * it is.
     */
    override fun onGeolocationTriggeredEngagementUpdate(list: List<GeolocationTriggeredEngagement>?) {
        if (list != null) {
            // The flag is set synchronously with value, while the list is posted, so the list
            // reaches observers on a later main-loop pass.
            refreshVisible.value = false
            engagementsList.postValue(list)
        }
    }

    fun refreshVisible(): LiveData<Boolean> = refreshVisible

    /**
     * Each read of this property builds a new mapped LiveData, so an observer should read it once
     * and keep the result.
     */
    val proximityItems: LiveData<List<InTheAreaItem>>
        get() = engagementsList.map { list ->
            list.map { engagement ->
                InTheAreaItem(
                    engagement.id,
                    getHumanReadableDateFromSspValidityPeriod(engagement.validityPeriods[0].to),
                    engagement.name,
                    engagement.relatedItem.title,
                    engagement.relatedItem.subtitle,
                    distanceHelper.getDistance(engagement.proximity.toDouble()),
                    engagement.areas.first().toLocationWrapper()
                )
            }
        }

    private fun Geofence.toLocationWrapper() =
        LocationWrapper(this.center, this.coordinatesType, this.radiusInMeters)

    override fun onStatusUpdate(updateStatus: UpdateStatus, extra: Any?) {
        Timber.d("onStatusUpdate: $updateStatus, extra: $extra")
        // A started request shows the loading indicator. An ignored, successful or failed request
        // hides it.
        refreshVisible.value = when (updateStatus) {
            UpdateStatus.UPDATE_REQUEST_STARTED -> true
            UpdateStatus.UPDATE_REQUEST_IGNORED,
            UpdateStatus.UPDATE_REQUEST_FINISHED_WITH_SUCCESS,
            UpdateStatus.UPDATE_REQUEST_FINISHED_WITH_ERROR -> false
        }
    }

    /**
     * With no location nothing is requested and the indicator is hidden. Otherwise the indicator
     * is shown until a status update or engagement list clears it.
     */
    override fun refreshProximityItems(locationWrapper: LocationWrapper?) {
        if (locationWrapper != null) {
            refreshVisible.value = true
            geofenceManager.refreshEngagements(locationWrapper, this)
        } else {
            refreshVisible.value = false
        }
    }
}
