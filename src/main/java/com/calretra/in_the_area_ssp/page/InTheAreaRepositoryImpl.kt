package com.calretra.in_the_area_ssp.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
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
        // A new factory on each call, so each listing drives its own data sources.
        val dataSourceFactory = InTheAreaDataSourceFactory(locationHelper, sspActManager, distanceHelper, policy)

        // switchMap follows the data source currently held by the factory, so these streams carry
        // on after an invalidate replaces it.
        val initialLoad: LiveData<NetworkState> =
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.initialLoad }
        val items =
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.inTheAreaItems }
        val networkState: LiveData<NetworkState> =
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.networkState }

        return InTheAreaListing(items,
            networkState,
            initialLoad,
            { dataSourceFactory.sourceLiveData.value?.invalidate() },
            { dataSourceFactory.sourceLiveData.value?.loadAfter() })
    }
}
