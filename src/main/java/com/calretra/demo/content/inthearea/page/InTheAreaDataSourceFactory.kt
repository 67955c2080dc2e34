/*
 * Builds one InTheAreaDataSource when constructed and publishes it through sourceLiveData, passing
 * its constructor arguments straight through.
 */
package com.calretra.demo.content.inthearea.page

import androidx.lifecycle.MutableLiveData
import com.calretra.demo.utilities.DistanceHelper
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.old_ssp.managers.SspActManager
import com.calretra.sdk.ssp.model.EngagementsUpdatePolicy

class InTheAreaDataSourceFactory(
    private val locationHelper: LocationHelper,
    private val sspActManager: SspActManager,
    private val distanceHelper: DistanceHelper,
    private val policy: EngagementsUpdatePolicy
) {

    val sourceLiveData = MutableLiveData<InTheAreaDataSource>()

    init {
        // postValue delivers asynchronously, so reading sourceLiveData.value right after
        // construction can still return null.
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
