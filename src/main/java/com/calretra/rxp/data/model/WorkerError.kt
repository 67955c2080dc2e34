/*
 * Pairs an API error result of any payload type with a message and a worker tag.
 */
package com.calretra.rxp.data.model

import com.calretra.rxp.client.APIResult

data class WorkerError(
    val error: APIResult.Error<*>,
    val msg: String,
    val workerTAG: String
)
