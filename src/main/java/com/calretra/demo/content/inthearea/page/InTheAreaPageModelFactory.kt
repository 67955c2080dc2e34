/*
 * Builds the page view model and hands one shared sspActManager to both the view model and a new
 * repository. The repository also gets the app's location helper, a distance helper built on the
 * string provider, and a default engagements update policy.
 */
package com.calretra.demo.content.inthearea.page

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.inthearea.NearbyEngagementsManagerProvider
import com.calretra.demo.utilities.DistanceHelperImpl
import com.calretra.sdk.ssp.model.EngagementsUpdatePolicy

class InTheAreaPageModelFactory : ViewModelProvider.NewInstanceFactory() {
    /**
     * Every requested modelClass gets an InTheAreaPageViewModel, cast to T without a check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        InTheAreaPageViewModel(
            sspActManager = NearbyEngagementsManagerProvider.sspActManager,
            inTheAreaRepository = InTheAreaRepositoryImpl(
                locationHelper = DependencyProvider.getInstance().appDataProvider().locationHelper,
                sspActManager = NearbyEngagementsManagerProvider.sspActManager,
                distanceHelper = DistanceHelperImpl(DependencyProvider.getInstance().appDataProvider().stringProvider),
                policy = EngagementsUpdatePolicy.Builder().build()
            )
        ) as T
}
