/*
 * Keeps a FIFO queue of errors and lets only one be processed at a time. addToQueue appends an
 * error and starts it if nothing is current; starting marks it PROCESSING and runs its display
 * callback. Dismiss and retry look the error up by id, mark it ABORTED or FINISHED, and remove it.
 * Removing an error then starts the queue head if nothing is current. The shared queue and current
 * are read and changed without synchronization.
 */
package com.calretra.common.error_handler

import com.calretra.common.error_handler.data.BaseError
import com.calretra.common.error_handler.domain.ErrorState
import java.util.LinkedList
import java.util.Queue
import timber.log.Timber

class ErrorHandler {

    private val TAG: String = "ErrorHandler"
    private val queue: Queue<BaseError> = LinkedList()
    /**
     * The error last started through process(), or null when none is, which lets the next add or
     * completion start an error.
     */
    private var current: BaseError? = null

    fun addToQueue(error: BaseError) {
        logMessage("trying to add error to the queue: $error")
        addIfIsNew(error)
        printQueue()
        runIfIsPossible(error)
    }

    private fun addIfIsNew(error: BaseError){
        // A queued error with the same typeID is completed first, so each typeID has at most one
        // entry and a repeat goes to the back of the queue.
        queue.find { it.typeID == error.typeID }?.let { completeError(it) }
        queue.add(error)
        logMessage("error - $error - successfully added to the queue")
    }

    fun setDismissedActionToCurrentError(id: String) {
        queue.find { it.id == id }?.let {
            logMessage("ABORTED - $it")
            it.state = ErrorState.ABORTED
            completeError(it)
        }
    }

    fun callRetryActionToCurrentError(id: String) {
        queue.find { it.id == id }?.let {
            logMessage("calling retryAction for error - $it")
            // retryAction runs synchronously, before the error is marked FINISHED and removed.
            it.retryAction()
            logMessage("finished error - $it")
            it.state = ErrorState.FINISHED
            completeError(it)
        }
    }

    private fun runIfIsPossible(error: BaseError) {
        // If another error is current, this one waits until completeError starts the queue head.
        if (current == null) startProcessingError(error)
    }

    private fun startProcessingError(error: BaseError){
        logMessage("Start process - $error")
        error.state = ErrorState.PROCESSING
        current = error
        error.process()
    }

    private fun completeError(error: BaseError) {
        // current is cleared, if this is the current error, so that getNextAndProcess can start the head of the queue.
        if (current === error) current = null
        queue.remove(error)
        getNextAndProcess()
    }

    private fun getNextAndProcess() {
        queue.peek()?.let { next ->
            runIfIsPossible(next)
        }
        printQueue()
    }

    private fun printQueue(){
        var count = 0
        logMessage(
            "Queue size = ${queue.size}, data:\n" + queue.joinToString(separator = "\n"){ "${++count}) ${it.state} - ${it.id}" }
        )
    }

    private fun logMessage(message: String) {
        Timber.tag(TAG).e(message)
    }

    fun getProcessingIfExists(): BaseError? {
        // Searches by state rather than returning current, giving null when no queued error is
        // marked PROCESSING.
        return queue.firstOrNull{ it.state == ErrorState.PROCESSING }
    }

}
