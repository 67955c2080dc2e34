/*
 * Error tied to a worker tag, whose default typeID joins "WorkerError:" and the tag, so "sync"
 * gives "WorkerError:sync" and errors from one tag replace each other in the queue.
 */
package com.calretra.common.error_handler.data

data class ErrorFromWorkers(
    val workerTag: String,
    override val msg: String,
    override val displayCallback: (BaseError) -> Unit = { _ -> },
    override val retryAction: () -> Unit = {},
    override val originalError: Any,
    override val typeID: String = "WorkerError:" + workerTag,
) : BaseError(
    typeID = typeID,
    msg = msg,
    originalError = originalError,
    displayCallback = displayCallback,
    retryAction = retryAction,
) {

}
