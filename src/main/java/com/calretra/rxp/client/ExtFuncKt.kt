/*
 * Extension functions that turn platform callbacks into Kotlin flows and turn API responses and
 * errors into app models and WorkManager results. Location, locale and access-token listeners are
 * wrapped in callbackFlow: each is registered when collection starts and removed when the
 * collector cancels. toWorkerResult turns an APIResult into a worker result. Errors reach that
 * path through toApiError, which classifies transport exceptions and delegates parsed error bodies
 * to toAPIResultError. The remaining functions map geozone and tag data between response, domain
 * and entity forms, build an Accept-Language value, and filter location updates.
 */
package com.calretra.rxp.client

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import androidx.work.ListenableWorker
import com.calretra.rxp.client.data.model.ErrorWrapperJson
import com.calretra.rxp.client.data.model.Geofences
import com.calretra.rxp.client.data.model.Tag
import com.calretra.rxp.data.model.GeofenceEntity
import com.calretra.rxp.data.model.TagEntity
import com.calretra.rxp.data.model.WorkerError
import com.calretra.rxp.enums.toRXPCoordinateSystem
import com.calretra.rxp.enums.toRXPState
import com.calretra.rxp.infrastructure.ClientError
import com.calretra.rxp.infrastructure.ClientException
import com.calretra.rxp.infrastructure.Serializer
import com.calretra.rxp.infrastructure.ServerError
import com.calretra.rxp.infrastructure.ServerException
import com.calretra.rxp.model.ApiError
import com.calretra.rxp.model.Geozone
import com.calretra.rxp.model.GeozoneResponse
import com.calretra.rxp.model.TagResponse
import com.calretra.rxp.sdk.checker.Checker
import com.calretra.sdk.api.TokenHolder
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.location.LocationUpdateListener
import com.calretra.sdk.location.LocationWrapper
import com.calretra.sdk.logger.RezLog
import com.calretra.sdk.model.history.CalretraLocation
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking

/**
 * trySend does not suspend, so a location is dropped if the channel is full or closed. The flow
 * type is nullable because the first value comes from getLastKnownLocation and may be null.
 */
fun LocationHelper.observeLocationAsFlow(): Flow<LocationWrapper?> = callbackFlow {
    val listener = LocationUpdateListener { location ->
        trySend(location)
    }
    this@observeLocationAsFlow.addLocationListener(listener)
    // The listener is registered before the last known location is read, so a fix that arrives in
    // between is still delivered.
    this.trySend(this@observeLocationAsFlow.getLastKnownLocation())

    // Suspends the producer until the collector cancels, then removes the listener so the helper
    // does not keep it after collection ends.
    awaitClose { this@observeLocationAsFlow.removeLocationListener(listener) }
}

/**
 * Reads locales from Resources.getSystem(), not from this context's configuration. Emits them once
 * at start and again on every ACTION_LOCALE_CHANGED broadcast.
 */
fun Context.observeLocaleAsFlow() = callbackFlow {
    val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
    val langReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Re-read the locales, the list captured at start is stale after a change
            trySend(getLocales(ConfigurationCompat.getLocales(Resources.getSystem().configuration)))
        }
    }
    // The receiver is registered before the initial send, so a change during startup is not
    // missed.
    this@observeLocaleAsFlow.registerReceiver(
        langReceiver,
        IntentFilter(Intent.ACTION_LOCALE_CHANGED),
    )
    trySend(getLocales(locales))
    awaitClose {
        this@observeLocaleAsFlow.unregisterReceiver(langReceiver)
    }
}

/**
 * Copies a LocaleListCompat into a plain list and skips null entries. An empty compat list gives
 * an empty list.
 */
private fun getLocales(compat: LocaleListCompat): List<Locale> = sequence {
    for (i in 0 until compat.size()) {
        compat[i]?.let { yield(it) }
    }
}.toList()

/**
 * Unlike the location and locale flows, this emits nothing at start. A collector sees a token only
 * after the holder reports a change.
 */
fun TokenHolder.observeAccessTokenAsFlow() = callbackFlow {
    val listener = TokenHolder.AccessTokenChangeListener { accessToken ->
        trySend(accessToken)
    }
    this@observeAccessTokenAsFlow.registerAccessTokenChangeListener(listener)

    awaitClose {
        this@observeAccessTokenAsFlow.unregisterAccessTokenChangeListener(listener)
    }
}



/**
 * Both handlers are run inside runBlocking, so the calling thread blocks until they finish. If a
 * handler throws, the exception leaves this function and no Result is returned.
 */
fun <T> APIResult<T>.toWorkerResult(
    handleSuccessResult: suspend (T) -> Unit,
    handleErrorResult: suspend (WorkerError) -> Unit,
    workerTAG: String
): ListenableWorker.Result {
    return when (this) {
        is APIResult.Success -> runBlocking {
            handleSuccessResult(this@toWorkerResult.result)
            RezLog.d(TAG, "success")
            ListenableWorker.Result.success()
        }

        is APIResult.Error<T> -> {
            // Builds the detail text in the form "<class name>: <message> <sourceException>". Only
            // API errors append their errorJson.
            val s = StringBuilder("${this@toWorkerResult::class.java.name}: ${this.message} ${this.sourceException}")
            // The log line carries only the class name and message. The exception and JSON go to
            // the error handler.
            RezLog.e(TAG, "${this@toWorkerResult::class.java.name} ${this.message}")

            when (this) {
                is APIResult.Error.API -> {
                    s.append(" errorJson: ${this.errorJson}")
                }

                is APIResult.Error.IO -> {
                    //No op
                }

                is APIResult.Error.Server -> {
                    //No op
                }

                is APIResult.Error.Unknown -> {
                    //No op
                }
            }
            runBlocking {
                handleErrorResult(
                    WorkerError(
                        this@toWorkerResult,
                        s.toString(),
                        workerTAG
                    )
                )
            }
            // The shouldRetry value set by toApiError or toAPIResultError decides whether
            // WorkManager reschedules the work or marks it failed.
            if (this.shouldRetry) ListenableWorker.Result.retry() else ListenableWorker.Result.failure()

        }
    }
}

/**
 * A null geozones list gives empty geofences. Each id becomes a String, coordinates become
 * Doubles, and trackedRadius passes through unchanged.
 */
fun GeozoneResponse.toGeofences(): Geofences =
    Geofences(
        this.geozones.orEmpty().map { geozone: Geozone ->
            GeofenceEntity(
                geozone.id.toString(),
                CalretraLocation(
                    geozone.latitude.toDouble(),
                    geozone.longitude.toDouble()
                ),
                geozone.radius,
                geozone.coordinateSystem.toRXPCoordinateSystem()
            )
        },
        this.trackedRadius
    )

fun List<TagResponse>.toTags(): List<Tag> = map { tagResponse ->
    Tag(
        id = tagResponse.id,
        name = tagResponse.name,
        state = tagResponse.state.toRXPState()
    )
}

/**
 * The same isSynchronized value is applied to every tag in the list.
 */
fun List<Tag>.toTagEntity(isSynchronized: Boolean): List<TagEntity> = map { tag ->
    TagEntity(
        id = tag.id,
        name = tag.name,
        state = tag.state,
        isSynchronized = isSynchronized
    )
}

/**
 * The isSynchronized flag is dropped; only id, name and state are kept.
 */
fun List<TagEntity>.toTag(): List<Tag> = map { tag ->
    Tag(
        id = tag.id,
        name = tag.name,
        state = tag.state
    )
}

/**
 * Maps transport exceptions to APIResult errors. When a client error body parses to nothing, the
 * result is Unknown; a server error body that cannot be read is treated as a retryable Server error.
 */
fun <T> Exception.toApiError(): APIResult.Error<T> = when (this) {
    is ClientException -> {
        // A body that is not a String, or JSON that fails to parse, yields null. runCatching keeps
        // a parse exception from escaping.
        val errorWrapperJson = (this.response as? ClientError<*>)?.let { clientError ->
            val json = clientError.body as? String
            runCatching { json?.let { Serializer.moshi.adapter(ErrorWrapperJson::class.java).fromJson(it) } }.getOrNull()
        }
        // A parsed body can still become Unknown if it holds none of the three recognised error
        // types.
        errorWrapperJson?.toAPIResultError(this) ?: APIResult.Error.Unknown(this)
    }

    is ServerException -> {
        val serverError = this.response as? ServerError<*>
        if (serverError != null) {
            val json = serverError.body as? String
            val errorWrapperJson = runCatching { json?.let { Serializer.moshi.adapter(ErrorWrapperJson::class.java).fromJson(it) } }.getOrNull()
            // An unreadable body falls back to a retryable Server error, the same as a missing
            // ServerError response.
            errorWrapperJson?.toAPIResultError(this) ?: APIResult.Error.Server(this.message ?: "Server issue", true, this)
        } else {
            APIResult.Error.Server(this.message ?: "Server issue", true, this)
        }
    }

    is IOException -> APIResult.Error.IO(this.message ?: "Connectivity issue", true, this)
    else -> APIResult.Error.Unknown(this)
}

/**
 * Counts each recognised error type and keeps only the last message seen for each. For field and
 * header errors that message is formatted as "attribute - message". Other types are ignored.
 */
fun <T> ErrorWrapperJson.toAPIResultError(exception: Exception): APIResult.Error<T> {
    var errorMessages: String? = null
    var errorMessageFieldValidation: String? = null
    var errorMessageHeaderValidation: String? = null

    var errorFieldValidationCount = 0
    var errorHeaderValidationCount = 0
    var failServiceCallCount = 0

    for (error in errors.orEmpty()) {
        when (error.type) {
            ApiError.Type.ERROR_FIELD_VALIDATION -> {
                errorFieldValidationCount++
                errorMessageFieldValidation = "${error.attributeName} - ${error.message}"
            }

            ApiError.Type.ERROR_HEADER_VALIDATION -> {
                errorHeaderValidationCount++
                errorMessageHeaderValidation = "${error.attributeName} - ${error.message}"
            }

            ApiError.Type.FAIL_SERVICE_CALL -> {
                failServiceCallCount++
                errorMessages = error.message
            }

            else -> {}
        }
    }

    // Header validation messages win over field validation ones, which win over service call failures
    errorMessages = errorMessageFieldValidation ?: errorMessages
    // Example: a FAIL_SERVICE_CALL error "timeout" plus a field error on "email" with message
    // "invalid" gives "email - invalid", and shouldRetry is false.
    errorMessages = errorMessageHeaderValidation ?: errorMessages

    // This is also null when the only service-call error has a null message, which gives Unknown.
    return if (errorMessages == null) {
        APIResult.Error.Unknown(exception)
    } else {
        // Retry is allowed only when service-call failures occurred and no validation error did.
        // For example, two FAIL_SERVICE_CALL errors alone give true.
        val shouldRetry =
            failServiceCallCount > 0 && errorHeaderValidationCount == 0 && errorFieldValidationCount == 0

        // Client errors and unrecognised exceptions keep the parsed body in an API error. Server
        // exceptions become Server errors without it.
        if (exception is ClientException) {
            APIResult.Error.API(
                errorMessages,
                shouldRetry, exception, this
            )
        } else if (exception is ServerException) {
            APIResult.Error.Server(errorMessages, shouldRetry, exception)
        } else {
            APIResult.Error.API(
                errorMessages,
                shouldRetry, exception, this
            )
        }
    }
}

/**
 * Uses at most the first 10 locales. The first has no q value and each later one drops by 0.1:
 * [en-US, fr-FR, de] gives "en-US,fr-FR;q=0.9,de;q=0.8". An empty list makes reduce throw.
 */
fun List<Locale>.getAcceptedLanguageHeaderValue(): String {
    // Repeated float subtraction drifts, for example to 0.90000004. The %.1f format rounds this
    // back, and Locale.ROOT forces a dot as the decimal separator.
    var qParamQual = 1.0f
    return take(10)
        .map { it.toLanguageTag() }
        .reduce { accLocale, curLocale ->
            qParamQual -= 0.1f
            "$accLocale,$curLocale;q=${String.format(Locale.ROOT, "%.1f", qParamQual)}"
        }
}

/**
 * Filter out updates that should not be processed
 *
 * @param checker The SDK Checker that can help determine if the update should be processed
 * @return A flow with filtered out location updates should be processed
 */
fun Flow<LocationWrapper?>.filterLocationUpdates(checker: Checker): Flow<LocationWrapper?> = flow {
    // Null updates are dropped; of the others only those the checker accepts are passed on.
    collect { locationWrapper ->
        if (locationWrapper != null && checker.shouldProcessLocationUpdate(locationWrapper)) {
            emit(locationWrapper)
        }
    }
}

/**
 * Private to this file, and used only by toWorkerResult's log calls.
 */
private const val TAG = "RXP-APIResult"
