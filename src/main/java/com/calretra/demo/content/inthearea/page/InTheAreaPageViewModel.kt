/*
 * Backs the in-the-area page. It takes one listing from the repository and exposes the list, item
 * count, empty-state and loading flags, plus one-shot error and resolved-item events. Refresh and
 * load-more forward to the listing's callbacks. A tapped item is resolved through sspActManager
 * into an SspObject, with isLoading on during the call. Observers attached in init with
 * observeForever turn refresh and network states into loading, refresh-visibility and error
 * values.
 */
package com.calretra.demo.content.inthearea.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.base.R
import com.calretra.common.datasource.NetworkState
import com.calretra.common.datasource.Status
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.demo.DESIRED_SSP_IMAGE_WIDTH
import com.calretra.demo.content.inthearea.InTheAreaPageType
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.ssp.interfaces.SspFromEngagementInterface
import com.calretra.sdk.old_ssp.managers.SspActManager
import com.calretra.sdk.ssp.model.SspObject

class InTheAreaPageViewModel(
    private val sspActManager: SspActManager,
    private val inTheAreaRepository: InTheAreaRepository
) : ViewModel() {

    private var inTheAreaPageType: InTheAreaPageType? = null

    private val isLoading = MutableLiveData<Boolean>()
    private val onError = SingleLiveEvent<CalretraError>()
    private val sspObjectReceived = SingleLiveEvent<InTheAreaItemSspObjectResult>()

    /**
     * Holds the single listing taken at construction; the switchMaps below follow its LiveData,
     * and a new value here would move them all to another listing.
     */
    private var result = MutableLiveData(inTheAreaRepository.getItems())
    private val networkState: LiveData<NetworkState> = result.switchMap { it?.networkState }
    private val refreshState: LiveData<NetworkState> = result.switchMap { it?.refreshState }

    val itemsLabelId: LiveData<Int> = MutableLiveData(R.plurals.items_number)
    val items: LiveData<List<InTheAreaItem>> = result.switchMap { it?.list }
    val itemsCount: LiveData<Int> = items.map { it?.size ?: 0 }
    val emptyVisible = MediatorLiveData<Boolean>()
    val noLocationPermissionVisible = MutableLiveData(false)

    fun setup(it: InTheAreaPageType) {
        inTheAreaPageType = it
    }

    init {
        // The empty view shows only for a known count of zero while the permission view is hidden;
        // for example, count 0 with noLocationPermissionVisible true gives false.
        emptyVisible.addSource(itemsCount) { count ->
            emptyVisible.postValue(
                count != null
                        && count == 0
                        && !noLocationPermissionVisible.value.isNotNullAnd(true)
            )
        }

        // Unlike the count source, this one treats a null count as empty, so hiding the permission
        // view before any items arrive shows the empty view.
        emptyVisible.addSource(noLocationPermissionVisible) { show ->
            emptyVisible.postValue(
                (itemsCount.value == null || itemsCount.value == 0)
                        && !show
            )
        }

        // Only a network state that is not running and carries a msg is forwarded as its msg. A
        // null state emits nothing.
        networkState.observeForever { networkState: com.calretra.common.datasource.NetworkState? ->
            networkState?.msg?.takeIf { networkState.status != Status.RUNNING }?.let { onError.setValue(it) }
        }
        // Any state that is not running, success or failure, clears both the pull-to-refresh
        // indicator and isLoading.
        refreshState.observeForever { networkState: com.calretra.common.datasource.NetworkState ->
            if (networkState.status == Status.RUNNING) {
                isLoading.value = true
            } else {
                refreshVisible.postValue(false)
                isLoading.value = false
            }
        }
    }

    val refreshVisible: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Forwards to the refresh callback of the listing held in result.
     */
    fun onRefresh() {
        result.value?.refresh?.invoke()
    }

    fun onSspObjectReceived(): LiveData<InTheAreaItemSspObjectResult> = sspObjectReceived

    fun isLoading(): LiveData<Boolean> = isLoading

    fun onError(): LiveData<CalretraError> = onError

    /**
     * isLoading is set before the call and cleared in both callbacks; the success event pairs the
     * SspObject with the tapped item.
     */
    fun onItemClicked(inTheAreaItem: InTheAreaItem) {
        isLoading.value = true
        sspActManager.getResolveResponseFromEngagementId(
            DESIRED_SSP_IMAGE_WIDTH,
            inTheAreaItem.id,
            object : SspFromEngagementInterface {
                override fun onResponseFromEngagementSuccess(sspObject: SspObject) {
                    isLoading.value = false
                    sspObjectReceived.value = InTheAreaItemSspObjectResult(sspObject, inTheAreaItem)

                }

                override fun onError(calretraError: CalretraError) {
                    isLoading.value = false
                    onError.value = calretraError
                }
            })
    }

    fun loadMore() {
        result.value?.loadMore?.invoke()
    }
}
