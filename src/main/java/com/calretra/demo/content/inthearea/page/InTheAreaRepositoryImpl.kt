/*
 * Builds a listing of nearby items whose LiveData streams follow whichever data source the factory
 * currently publishes. Each call makes a new factory, so separate listings never share a data
 * source.
 */
package com.calretra.demo.content.inthearea.page

import androidx.annotation.MainThread
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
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

    @MainThread
    override fun getItems(): InTheAreaListing {

        val sourceFactory = InTheAreaDataSourceFactory(locationHelper, sspActManager, distanceHelper, policy)

        // switchMap moves each stream to the newest source whenever sourceLiveData emits a
        // replacement, so observers keep one subscription across refreshes.
        val initialLoad = sourceFactory.sourceLiveData.switchMap { it.initialLoad }
        val items = sourceFactory.sourceLiveData.switchMap { it.inTheAreaItems }
        val networkState = sourceFactory.sourceLiveData.switchMap { it.networkState }

        // Refresh and loadMore act only on the source held at call time; before any source is
        // published, the ?. call makes them do nothing.
        return InTheAreaListing(
            list = items,
            networkState = networkState,
            refreshState = initialLoad,
            refresh = { sourceFactory.sourceLiveData.value?.invalidate() },
            loadMore = { sourceFactory.sourceLiveData.value?.loadAfter() }
        )
    }

}
