/*
 * Bundles a page's live item list, load and refresh states with callbacks that refresh or load
 * more.
 */
package com.calretra.demo.content.inthearea.page

import androidx.lifecycle.LiveData
import com.calretra.common.datasource.NetworkState

data class InTheAreaListing(
    val list: LiveData<List<InTheAreaItem>>,
    val networkState: LiveData<NetworkState>,
    val refreshState: LiveData<NetworkState>,
    val refresh: () -> Unit,
    val loadMore: () -> Unit
)
