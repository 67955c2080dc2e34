/*
 * Builds the in-the-area listing from a data source factory that is given the location helper, SSP
 * manager, distance helper and update policy. Each getItems call creates a fresh factory. Every
 * exposed LiveData uses switchMap over the factory's sourceLiveData, so it tracks whichever data
 * source is currently held there.
 */
package com.calretra.in_the_area_ssp.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.calretra.common.datasource.NetworkState
import com.calretra.demo.utilities.DistanceHelper
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.old_ssp.managers.SspActManager
import com.calretra.sdk.ssp.model.EngagementsUpdatePolicy

class InTheAreaRepositoryImpl(
    private val locationHelper: LocationHelper,
    private val sspActManager: SspActManager,
    private val distanceHelper: DistanceHelper,
    private val policy: EngagementsUpdatePolicy
) : InTheAreaRepository {

    override fun getItems(): InTheAreaListing {
        val dataSourceFactory = InTheAreaDataSourceFactory(locationHelper, sspActManager, distanceHelper, policy)

        val initialLoad: LiveData<NetworkState> =
            dataSourceFactory.sourceLiveData.switchMap { it.initialLoad }
        val items =
            dataSourceFactory.sourceLiveData.switchMap { it.inTheAreaItems }
        val networkState: LiveData<NetworkState> =
            dataSourceFactory.sourceLiveData.switchMap { it.networkState }

        // The refresh and load-more lambdas read sourceLiveData.value when invoked, so they act on
        // the current source and do nothing while none is set.
        return InTheAreaListing(items,
            networkState,
            initialLoad,
            { dataSourceFactory.sourceLiveData.value?.invalidate() },
            { dataSourceFactory.sourceLiveData.value?.loadAfter() })
    }
}
