/*
 * Turns failures from the background worker tagged "CheckInWorker" into ErrorFromWorkers and
 * queues them on the ErrorHandler. The display callback attached to each queued error pushes it
 * into errorsToDisplay, which observers read on the main thread. A second collector keeps the
 * newest push token, so that an error's retry action can rerun the check-in worker with it. Both
 * collectors start in init and stop when viewModelScope is cancelled.
 */
package com.calretra.demo.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.calretra.common.error_handler.ErrorHandler
import com.calretra.common.error_handler.data.BaseError
import com.calretra.common.error_handler.data.ErrorFromWorkers
import com.calretra.rxp.client.data.model.PushToken
import com.calretra.rxp.data.model.WorkerError
import com.calretra.rxp.push.PushNotificationDIProvider
import com.calretra.rxp.sdk.RxpSdk
import com.calretra.rxp.workers.ErrorsFromWorkersProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class ContentViewModel(
    val rxpSdk: RxpSdk,
    private val errorHandler: ErrorHandler,
) : ViewModel()
{
    /**
     * Stays null until pushTokenFlow first emits, so a retry tapped before then does nothing.
     */
    private var pushToken: PushToken? = null
    private val errors: Flow<WorkerError> = ErrorsFromWorkersProvider.errors
        .filterNotNull()
        .filter { it.workerTAG == "CheckInWorker" }

    /**
     * A StateFlow keeps only the latest error and drops an emit that equals the current value.
     */
    private val _errorsToDisplay = MutableStateFlow<BaseError?>(null)
    val errorsToDisplay: LiveData<BaseError?> = _errorsToDisplay.asLiveData(Dispatchers.Main)

    private val pushTokenFlow: Flow<PushToken?> =
        PushNotificationDIProvider.pushNotificationProvider.getPushToken()

    init {
        viewModelScope.launch {
            pushTokenFlow.collect() {
                pushToken = it
            }
        }
        viewModelScope.launch {
            errors.collect() {
                errorHandler.addToQueue(toErrorFromWorkers(it))
            }
        }
    }

    private fun handleDisplayErrorAction(error: BaseError) {
        viewModelScope.launch {
            _errorsToDisplay.emit(error)
        }
    }

    private fun onClickedRetryActionOnSnackbar(workerTag: String?) {
        // Only the check-in tag has a retry; any other tag, including null, is ignored.
        when(workerTag) {
            "CheckInWorker" -> {
                pushToken?.let {
                    rxpSdk.runCheckInWorkerOnce(it)
                }
            }
            else -> {}
        }
    }

    private fun toErrorFromWorkers(it: WorkerError) =
        ErrorFromWorkers(
            workerTag = it.workerTAG,
            msg = it.msg,
            displayCallback = { this.handleDisplayErrorAction(it) },
            retryAction = { this.onClickedRetryActionOnSnackbar(it.workerTAG) },
            originalError = it
        )

    class Factory(
        private val rxpSdk: RxpSdk,
        private val errorHandler: ErrorHandler
    ) : ViewModelProvider.NewInstanceFactory() {

        // Ignores modelClass and always builds a ContentViewModel from the injected dependencies.
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ContentViewModel(rxpSdk, errorHandler) as T
    }
}
