/*
 * Fetches the tag list from the shared client and, when it succeeds, converts it to entities and
 * stores it through the tag DAO. Errors from the call go to ErrorsFromWorkersProvider, and any
 * thrown exception ends the run as a failure.
 */
package com.calretra.rxp.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calretra.rxp.client.RXPClientProvider
import com.calretra.rxp.client.toTagEntity
import com.calretra.rxp.client.toWorkerResult
import com.calretra.rxp.data.model.TagEntity
import com.calretra.rxp.domain.di.RXPSdkDatabaseProvider
import com.calretra.sdk.logger.RezLog

class TagsListWorker(appContext: Context, params: WorkerParameters) :
    Worker(appContext, params) {

    override fun doWork(): Result {
        return try {
            RezLog.d(TAG, "start listTags")
            // The worker's Result comes from toWorkerResult, which is given a success handler, an
            // error handler and the log tag.
            RXPClientProvider.client.listTags().toWorkerResult({ result ->
                RezLog.d(TAG, "handleSuccessResult: $result")
                saveTagToDatabase(result.toTagEntity(true))
            }, { error ->
                ErrorsFromWorkersProvider.sendError(error)
            }, TAG)
        } catch (e: Exception) {
            RezLog.e(TAG, e)
            // A failed Result is final in WorkManager, so this run is not retried.
            Result.failure()
        }
    }

    private suspend fun saveTagToDatabase(tags: List<TagEntity>) {
        RXPSdkDatabaseProvider.database.tagDAO().setTags(tags)
    }

    companion object {
        const val TAG = "TagsListWorker"
    }
}
