/*
 * Pushes locally changed tags to the server. It reads the current unsynchronized tags, sends them
 * through updateTags, and writes the server's returned tags back through the DAO. An empty read
 * ends with success and makes no network call.
 */
package com.calretra.rxp.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calretra.rxp.client.RXPClientProvider
import com.calretra.rxp.client.data.model.Tag
import com.calretra.rxp.client.toTag
import com.calretra.rxp.client.toTagEntity
import com.calretra.rxp.client.toWorkerResult
import com.calretra.rxp.domain.di.RXPSdkDatabaseProvider
import com.calretra.sdk.logger.RezLog
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.firstOrNull

class TagsUpdateWorker(appContext: Context, params: WorkerParameters) :
    Worker(appContext, params) {

    override fun doWork(): Result {
        return try {
            val tags = loadDataFromDatabaseWithChangesNotSynchronized()
            // A null first emission also arrives here as emptyList, so nothing is sent.
            if (tags.isEmpty()) {
                RezLog.d(TAG, "no tags to update")
                return Result.success()
            }
            RXPClientProvider.client.updateTags(tags)
                .toWorkerResult({ updateTagResponse ->
                    saveResultToDatabase(updateTagResponse)
                }, { error ->
                    ErrorsFromWorkersProvider.sendError(error)
                }, TAG)
        } catch (e: Exception) {
            e.printStackTrace()
            RezLog.d(TAG, "TagsUpdateWorker: failure")
            Result.failure()
        }
    }

    private fun loadDataFromDatabaseWithChangesNotSynchronized(): List<Tag> {
        // runBlocking lets this blocking worker call the suspend DAO flow. firstOrNull takes one
        // snapshot instead of collecting later changes.
        return runBlocking {
            RXPSdkDatabaseProvider.database.tagDAO().getUnSynchronizedTagsFlow().firstOrNull()
                    ?.toTag() ?: emptyList()
        }
    }

    private suspend fun saveResultToDatabase(updateTagResponse: List<Tag>) {
        // The response, not the local copy, is what gets stored.
        val tags = updateTagResponse.toTagEntity(true)
        RXPSdkDatabaseProvider.database.tagDAO().updateTags(tags)
    }

    companion object {
        const val TAG = "TagsUpdateWorker"
    }

}
