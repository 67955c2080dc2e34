/*
 * The private constructor allows only three states: loaded, loading, or failed with an error.
 */
package com.calretra.common.datasource

import com.calretra.sdk.model.network.CalretraError

data class NetworkState private constructor(val status: Status, val msg: CalretraError? = null) {
    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)
        fun error(error: CalretraError) = NetworkState(Status.FAILED, error)
    }
}
