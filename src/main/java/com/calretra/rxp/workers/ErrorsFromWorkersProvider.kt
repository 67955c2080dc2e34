/*
 * Holds one process-wide stream of worker errors: workers call sendError and observers collect the
 * read-only errors flow, with replay of one so a late collector still receives the latest error.
 */
package com.calretra.rxp.workers

import com.calretra.rxp.data.model.WorkerError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal object ErrorsFromWorkersProvider {
    private val _errors: MutableSharedFlow<WorkerError> = MutableSharedFlow(replay = 1)

    val errors : Flow<WorkerError> = _errors

    suspend fun sendError(workerError: WorkerError) {
        _errors.emit(workerError)
    }
}
