package com.calretra.in_the_area_ssp.page

import androidx.lifecycle.LiveData

import com.calretra.common.datasource.NetworkState
import com.calretra.demo.content.inthearea.InTheAreaItem

/**
 * Data class holding a list of [InTheAreaItem], its network states and callbacks
 * to refresh the list and to load more items.
 */
data class InTheAreaListing(
    val list: LiveData<List<InTheAreaItem>>,
    val networkState: LiveData<NetworkState>,
    val refreshState: LiveData<NetworkState>,
    val refresh: () -> Unit,
    val loadMore: () -> Unit
)
