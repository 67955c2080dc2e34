/*
 * Groups the paged data stream with its load and refresh states and with callbacks to refresh or
 * retry; the size defaults to zero.
 */
package com.calretra.common.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingData

data class Listing<T : Any>(
        val pagedList: LiveData<PagingData<T>>,
        val networkState: LiveData<NetworkState>,
        val refreshState: LiveData<NetworkState>,
        val refresh: () -> Unit,
        val retry: () -> Unit,
        val size: LiveData<Int> = MutableLiveData(0)
)
