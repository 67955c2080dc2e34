/*
 * Creates one InTheAreaDataSource from the given dependencies and publishes it through
 * sourceLiveData. Because postValue is used, observers receive it only after a main-thread
 * dispatch, while the source's first request has already started in its constructor.
 */
package com.calretra.in_the_area_ssp.page

import androidx.lifecycle.MutableLiveData

import com.calretra.demo.utilities.DistanceHelper
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.old_ssp.managers.SspActManager
import com.calretra.sdk.ssp.model.EngagementsUpdatePolicy

class InTheAreaDataSourceFactory(
    locationHelper: LocationHelper,
    sspActManager: SspActManager,
    distanceHelper: DistanceHelper,
    policy: EngagementsUpdatePolicy
) {

    val sourceLiveData = MutableLiveData<InTheAreaDataSource>()

    init {
        sourceLiveData.postValue(
            InTheAreaDataSource(
                locationHelper,
                sspActManager,
                distanceHelper,
                policy
            )
        )
    }
}
