/*
 * Backs the in-the-area page. It takes one paged listing from the repository at construction and
 * exposes items, item count, loading, error and empty-state flags as LiveData for the screen. The
 * item list, network state and refresh state are reached through switchMap on result, so they
 * follow whichever listing it holds. Refresh and load-more requests are forwarded to the listing's
 * callbacks. Tapping an item asks SspActManager for an SspObject, then emits it together with the
 * tapped item or reports the error. Factory wires the repository and manager from the app's
 * dependency provider.
 */
package com.calretra.in_the_area_ssp.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.base.R
import com.calretra.common.datasource.NetworkState
import com.calretra.common.datasource.Status
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.inthearea.InTheAreaItem
import com.calretra.demo.utilities.DistanceHelperImpl
import com.calretra.in_the_area_ssp.InTheAreaPageType
import com.calretra.in_the_area_ssp.InTheAreaProvider
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.old_ssp.managers.SspActManager
import com.calretra.sdk.ssp.interfaces.SspFromEngagementInterface
import com.calretra.sdk.ssp.model.EngagementsUpdatePolicy
import com.calretra.sdk.ssp.model.SspObject
import java.net.HttpURLConnection

class InTheAreaPageViewModel(
    private val sspActManager: SspActManager,
    inTheAreaRepository: InTheAreaRepository
) :
    ViewModel() {
    private var inTheAreaPageType: InTheAreaPageType? = null
    private val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    private val onError: SingleLiveEvent<CalretraError> = SingleLiveEvent()
    private val sspObjectReceived: SingleLiveEvent<InTheAreaItemSspObjectResult> = SingleLiveEvent()

    /**
     * Holds the repository's listing; the switchMaps below read their sources from it.
     */
    private var result: MutableLiveData<InTheAreaListing> = MutableLiveData(inTheAreaRepository.getItems())
    private val networkState: LiveData<NetworkState> = result.switchMap { it?.networkState }
    private val refreshState: LiveData<NetworkState> = result.switchMap { it?.refreshState }
    val itemsLabelId : LiveData<Int> = MutableLiveData(R.plurals.items_number)

    val items: LiveData<List<InTheAreaItem>> = result.switchMap { it?.list }
    /**
     * A null list counts as 0 items.
     */
    val itemsCount: LiveData<Int> = items.map { it?.size ?: 0 }

    val noLocationPermissionVisible = MutableLiveData(false)
    /**
     * The empty view shows only when there are no items and the permission notice is hidden.
     * Example: a count of 0 with the notice false gives true; a count of 3, or the notice true,
     * gives false. Each source recomputes the result from the other source's current value.
     */
    val emptyVisible: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(itemsCount) {
            postValue(it != null && it == 0 && !noLocationPermissionVisible.value.isNotNullAnd(true))
        }
        addSource(noLocationPermissionVisible) {
            postValue((itemsCount.value == null || itemsCount.value == 0) && !it)
        }
    }
    val refreshVisible: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        // Only a network state that carries a msg (an error) is forwarded as its msg.
        networkState.observeForever{
            it?.msg?.let { msg -> onError.value = msg }
        }
        // RUNNING turns the loading flag on; any other status turns it off and hides
        // refreshVisible.
        refreshState.observeForever{
            if (it.status == Status.RUNNING) {
                isLoading.value = true
            } else {
                refreshVisible.postValue(false)
                isLoading.value = false
            }
        }
    }

    fun setup(inTheAreaPageType: InTheAreaPageType) {
        this.inTheAreaPageType = inTheAreaPageType
    }

    /**
     * Invokes the listing's refresh callback; does nothing if no listing is held.
     */
    fun onRefresh() {
        result.value?.refresh?.invoke()
    }

    fun onSspObjectReceived(): LiveData<InTheAreaItemSspObjectResult> {
        return sspObjectReceived
    }

    fun isLoading(): LiveData<Boolean> {
        return isLoading
    }

    fun onError(): LiveData<CalretraError> {
        return onError
    }

    fun onItemClicked(inTheAreaItem: InTheAreaItem) {
        // Loading stays true until one of the callbacks below clears it.
        isLoading.value = true
        sspActManager.getResolveResponseFromEngagementId(
            HttpURLConnection.HTTP_BAD_REQUEST,
            inTheAreaItem.id,
            object : SspFromEngagementInterface {
                // These callbacks set LiveData values directly, so they must run on the main
                // thread.
                override fun onResponseFromEngagementSuccess(sspObject: SspObject?) {
                    isLoading.value = false
                    // The result is paired with the tapped item so the observer knows which row
                    // the object belongs to.
                    sspObjectReceived.value =
                        InTheAreaItemSspObjectResult(sspObject, inTheAreaItem)
                }

                override fun onError(error: CalretraError?) {
                    isLoading.value = false
                    onError.value = error
                }
            })
    }

    fun loadMore() {
        result.value?.loadMore?.invoke()
    }

    /**
     * Ignores modelClass and always builds this view model, so it must only be requested for
     * InTheAreaPageViewModel.
     */
    class Factory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val appDataProvider = DependencyProvider.getInstance().appDataProvider()
            val distanceHelper = DistanceHelperImpl(appDataProvider.stringProvider)
            val sspActManager = InTheAreaProvider.sspActManager
            return InTheAreaPageViewModel(sspActManager, InTheAreaRepositoryImpl(appDataProvider.locationHelper,
               sspActManager, distanceHelper, EngagementsUpdatePolicy.Builder().build())) as T
        }
    }
}
