/*
 * Runs a WorkManager job that sends a push token to the RXP client's check-in call. getInputData
 * stores the token as a JSON string under PARAM_PUSH_TOKEN. doWork decodes it with getPushToken
 * and calls checkIn, then turns the API result into a worker Result. On success it logs, and
 * errors go to ErrorsFromWorkersProvider. Any exception is logged and ends the job with failure.
 */
package com.calretra.rxp.workers

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.calretra.rxp.client.RXPClientProvider
import com.calretra.rxp.client.data.model.PushToken
import com.calretra.rxp.client.toWorkerResult
import com.calretra.sdk.logger.RezLog
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class CheckInWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    companion object {
        const val TAG = "CheckInWorker"
        const val PARAM_PUSH_TOKEN = "push_token"

        fun getInputData(pushToken: PushToken) =
            workDataOf(PARAM_PUSH_TOKEN to toJson(pushToken))

        /**
         * Throws if the key is absent or the JSON does not decode; doWork catches this and returns
         * failure.
         */
        fun getPushToken(data: Data): PushToken = fromJsonToPushToken(data.getString(PARAM_PUSH_TOKEN)!!)

        private fun toJson(pushToken: PushToken): String = Json.encodeToString(pushToken)
        private fun fromJsonToPushToken(jsonString: String): PushToken = Json.decodeFromString(jsonString)
    }

    override fun doWork(): Result {
        return try {
            val inputData = inputData
            val pushToken = getPushToken(inputData)
            val apiResult = RXPClientProvider.client.checkIn(pushToken)
            apiResult.toWorkerResult({ RezLog.d(TAG, "sessions access token received") },
                    { ErrorsFromWorkersProvider.sendError(it) },
                TAG)
        } catch (throwable: Exception) {
            RezLog.e(TAG, throwable)
            Result.failure()
        }
    }
}
