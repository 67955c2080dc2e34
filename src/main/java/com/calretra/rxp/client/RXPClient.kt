/*
 * Wraps generated REST API classes into one Android client that returns APIResult values instead
 * of throwing. Build it with the nested Builder. On construction it starts collecting an
 * access-token flow, which updates the shared ApiClient token and a replaying flow. checkIn must
 * succeed first because it stores the session token in SessionAccessTokenProvider. Every other
 * request blocks its calling thread in runBlocking until that provider holds a non-null token,
 * then sends userAgent and acceptLang with the call.
 */
package com.calretra.rxp.client

import android.content.Context
import com.calretra.rxp.api.CheckInApi
import com.calretra.rxp.api.GeozoneApi
import com.calretra.rxp.api.MyareaApi
import com.calretra.rxp.api.TagsApi
import com.calretra.rxp.api.TrackingApi
import com.calretra.rxp.client.data.model.Geofences
import com.calretra.rxp.client.data.model.PushToken
import com.calretra.rxp.client.data.model.SliceOfMyAreaResponse
import com.calretra.rxp.client.data.model.Tag
import com.calretra.rxp.client.data.model.tokenString
import com.calretra.rxp.client.data.model.type
import com.calretra.rxp.data.model.GeofenceEvent
import com.calretra.rxp.enums.CoordinateSystem
import com.calretra.rxp.enums.MyAreaFilter
import com.calretra.rxp.enums.State
import com.calretra.rxp.enums.toUpdateTrackingRequestAPICoordinateSystem
import com.calretra.rxp.infrastructure.ApiClient
import com.calretra.rxp.model.CheckinRequest
import com.calretra.rxp.model.TagUpdateRequest
import com.calretra.rxp.model.TagUpdateRequestWrapper
import com.calretra.rxp.model.UpdateTrackingRequest
import com.calretra.rxp.sdk.SessionAccessTokenProvider
import com.calretra.rxp.workers.getVersionName
import com.calretra.rxp.workers.toGeozoneExtendedEventRequest
import com.calretra.sdk.logger.RezLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import java.math.BigDecimal

/**
 * The constructor is private, so instances come only from Builder.build(), which has already
 * checked or defaulted each argument.
 */
class RXPClient private constructor(
    private val authenticator: Authenticator,
    private val accessTokenFlowable: Flow<String>,
    private val endpoint: String,
    private val applicationID: String,
    private val version: String,
    private val apiKey: String,
    internal val userAgent: String
) : RXPClientInterface {

    /**
     * Read on every request, so a change made through setAcceptLanguageHeader applies to later
     * calls only, never to one already in flight.
     */
    internal var acceptLang = "en-US"

    /**
     * replay = 1 lets a collector that subscribes late still receive the most recent token at
     * once, instead of waiting for the next upstream emission.
     */
    internal val _accessTokenFlow: MutableSharedFlow<String> = MutableSharedFlow(replay = 1)
    /**
     * Exposes the normalised token flow that init fills, not the raw flow passed to the Builder.
     */
    override fun accessTokenFlowable(): Flow<String> {
        return _accessTokenFlow
    }

    companion object {
        const val TAG = "RXPClient"
    }

    /**
     * Setting the value is only possible after construction, so the init log always shows the
     * "en-US" default.
     */
    override fun setAcceptLanguageHeader(acceptLanguageHeader: String) {
        acceptLang = acceptLanguageHeader
    }

    /**
     * Configures the shared ApiClient builder, so this authenticator applies to clients created
     * from it afterwards.
     */
    init {
        RezLog.d(TAG, "Client init start")
        // Setup OKHttp authenticator for RXPClient
        ApiClient.builder.authenticator(authenticator)

        // The collection runs for as long as the upstream flow does and is not tied to any
        // lifecycle, so construction returns before any token has arrived.
        CoroutineScope(Dispatchers.Default).launch {
            accessTokenFlowable.collect { accessToken ->
                val token = if (accessToken?.startsWith("Bearer ") == true) {
                    // Strips the 7-character "Bearer " prefix, for example "Bearer abc" becomes
                    // "abc", so the stored token is the bare value.
                    accessToken.substring(7)
                } else {
                    accessToken
                }
                RezLog.d(TAG, "RXPClient update access token")

                // An empty token clears the session token, so later request methods wait again
                // until checkIn stores a new one.
                if (token.isNullOrEmpty()) {
                    RezLog.d(TAG, "RXPClient access token is null, clear sessionToken")
                    SessionAccessTokenProvider.setSessionToken(null)
                }

                // Emits before setting ApiClient.accessToken, so a collector of _accessTokenFlow
                // can run before the shared client holds the new value.
                _accessTokenFlow.emit(token)

                ApiClient.accessToken = token
            }
        }

        RezLog.d(TAG, "Client init finished, lang: $acceptLang")
    }

    /**
     * Runs on the caller's thread without runBlocking and does not wait for a session token,
     * because this call is what produces it.
     */
    override fun checkIn(pushToken: PushToken): APIResult<String> {
        try {
            val api = CheckInApi(endpoint)
            val checkinRequest =
                CheckinRequest(
                    applicationId = applicationID,
                    version = version,
                    os = CheckinRequest.Os.ANDROID,
                    pushTokenType = pushToken.type,
                    apiKey = apiKey,
                    pushToken = pushToken.tokenString
                )

            val response = api.checkin(userAgent, acceptLang, checkinRequest)

            RezLog.d(TAG, "CheckInWorkerResponse received")

            // Publishing the token here releases any other request currently waiting on
            // SessionAccessTokenProvider.
            SessionAccessTokenProvider.setSessionToken(response.sessionAccessToken)

            return APIResult.Success(response.sessionAccessToken)
        } catch (e: Exception) {
            // Any exception, from building the request or from the network, becomes an error
            // APIResult rather than propagating.
            return e.toApiError()
        }
    }

    override fun updateTracking(
        latitude: Float,
        longitude: Float,
        radius: Int,
        coordinateSystem: CoordinateSystem
    ): APIResult<Geofences> {
        RezLog.d(TAG, "updateTracking: $latitude, $longitude, $radius, $coordinateSystem")
        try {
            // runBlocking blocks the calling thread, and it can stay blocked indefinitely if no
            // session token is ever set.
            return runBlocking {
                RezLog.d(TAG, "updateTracking")
                // filterNotNull().first() suspends until the provider holds a non-null token, and
                // it returns at once if one is already present.
                val sessionAccessToken = SessionAccessTokenProvider.sessionAccessToken.filterNotNull().first()
                RezLog.d(TAG, "updateTracking sessionAccessToken received")
                val trackingApi = TrackingApi(endpoint)
                // Each Float goes through its string form, so 52.1f becomes exactly 52.1 rather
                // than the longer binary expansion of the float.
                val request = UpdateTrackingRequest(
                    latitude = BigDecimal(latitude.toString()),
                    longitude = BigDecimal(longitude.toString()),
                    radius = radius,
                    coordinateSystem = coordinateSystem.toUpdateTrackingRequestAPICoordinateSystem(),
                )
                val updateTrackingResponse =
                    trackingApi.updateTracking(userAgent, acceptLang, request)

                RezLog.d(TAG, "UpdateTrackingResponse: $updateTrackingResponse")
                return@runBlocking APIResult.Success(updateTrackingResponse.toGeofences())
            }
        } catch (e: Exception) {
            return e.toApiError()
        }
    }

    /**
     * Apart from the extra stack trace on failure, this follows the same wait-then-call pattern as
     * updateTracking.
     */
    override fun listTags(): APIResult<List<Tag>> {
        try {
            return runBlocking {
                val tagsApi = TagsApi(endpoint)
                RezLog.d(TAG, "listTags")
                val sessionAccessToken = SessionAccessTokenProvider.sessionAccessToken.filterNotNull().first()
                RezLog.d(TAG, "listTagsSingle sessionAccessToken received")
                return@runBlocking APIResult.Success(tagsApi.listTags(userAgent, acceptLang).toTags())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return e.toApiError()
        }
    }

    /**
     * Only ENABLED and DISABLED states map to the request's boolean; any other state throws inside
     * runBlocking. runBlocking rethrows it, and the catch turns it into an error result before any
     * request is sent.
     */
    override fun updateTags(tags: List<Tag>): APIResult<List<Tag>> {
        try {
            RezLog.d(TAG, "updateTags")
            return runBlocking {
                val sessionAccessToken = SessionAccessTokenProvider.sessionAccessToken.filterNotNull().first()
                RezLog.d(TAG, "updateTags sessionAccessToken received")
                val tagsApi = TagsApi(endpoint)
                val request = TagUpdateRequestWrapper(
                    tags = tags.map {
                        TagUpdateRequest(
                            id = it.id, enabled = when (it.state) {
                                State.ENABLED -> true
                                State.DISABLED -> false
                                else -> throw IllegalArgumentException("Only enabled or disabled state is allowed")
                            }
                        )
                    }
                )
                return@runBlocking APIResult.Success(
                    tagsApi.enableDisableTag(userAgent, acceptLang, request)
                        .toTags()
                )
            }
        } catch (e: Exception) {
            return e.toApiError()
        }
    }

    override fun pushGeofenceEvents(events: List<GeofenceEvent>): APIResult<Unit> {
        try {
            RezLog.d(TAG, "pushGeofenceEvents")
            return runBlocking {
                val sessionAccessToken = SessionAccessTokenProvider.sessionAccessToken.filterNotNull().first()
                RezLog.d(TAG, "pushGeofenceEvents sessionAccessToken received")
                val geozoneApi = GeozoneApi(endpoint)
                // Events whose conversion yields null are dropped silently, and the bulk call is
                // still made if that leaves an empty list.
                val requests = events.mapNotNull { it.toGeozoneExtendedEventRequest() }
                geozoneApi.bulkAddGeozoneEvent1(userAgent, acceptLang, requests)
                // The response body is ignored; success means only that the call did not throw.
                APIResult.Success(Unit)
            }
        } catch (e: Exception) {
            return e.toApiError()
        }
    }

    /**
     * limit and offset pass through as given, including null. The coordinate system and filter are
     * sent as their toString() values, not mapped like in updateTracking.
     */
    override fun getMyArea(
        latitude: Float,
        longitude: Float,
        distance: Long,
        coordinateSystem: CoordinateSystem,
        filter: MyAreaFilter,
        limit: Long?,
        offset: Long?
    ): APIResult<SliceOfMyAreaResponse> {
        // Created before the try block, so an exception from this constructor is not converted
        // into an APIResult.
        val api = MyareaApi(endpoint)
        try {
            return runBlocking {
                val sessionAccessToken = SessionAccessTokenProvider.sessionAccessToken.filterNotNull().first()
                val response = api.get(
                    userAgent,
                    acceptLang,
                    lat = BigDecimal(latitude.toString()),
                    lng = BigDecimal(longitude.toString()),
                    distance = distance,
                    coordinateSystem = coordinateSystem.toString(),
                    filter = filter.toString(),
                    limit = limit,
                    offset = offset
                )
                APIResult.Success(response.toRxpModel())
            }
        } catch (e: Exception) {
            return e.toApiError()
        }
    }

    /**
     * Only appContext is a constructor property, so the data-class equality and copy functions
     * ignore every configured field below.
     */
    data class Builder(val appContext: Context) {
        private var endpoint: String? = null
        private var accessTokenFlowable: Flow<String>? = null
        private var authenticator: Authenticator? = null
        private var applicationID: String? = null
        private var version: String? = null
        private var apiKey: String? = null
        private var userAgent: String? = null

        fun endpoint(endpoint: String) = apply { this.endpoint = endpoint }

        fun authenticator(authenticator: Authenticator) =
            apply { this.authenticator = authenticator }

        fun accessTokenFlowable(accessTokenFlowable: Flow<String>) =
            apply { this.accessTokenFlowable = accessTokenFlowable }

        fun applicationID(applicationID: String) = apply { this.applicationID = applicationID }
        fun version(version: String) = apply { this.version = version }
        fun apiKey(apiKey: String) = apply { this.apiKey = apiKey }

        fun userAgent(userAgent: String) = apply { this.userAgent = userAgent }

        /**
         * Throws IllegalArgumentException for a missing authenticator, endpoint,
         * accessTokenFlowable, apiKey or userAgent. applicationID falls back to the package name
         * and version falls back to getVersionName().
         */
        fun build(): RXPClient {
            val authenticator = this.authenticator ?: throw IllegalArgumentException("Authenticator is null")
            val endpoint = this.endpoint ?: throw IllegalArgumentException("endpoint is null")
            val accessTokenFlowable = this.accessTokenFlowable ?: throw IllegalArgumentException("accessTokenFlowable is null")
            val applicationID = this.applicationID ?: appContext.applicationInfo.packageName
            val version = this.version ?:  appContext.getVersionName()
            val apiKey = this.apiKey ?: throw IllegalArgumentException("apiKey is null")
            val userAgent = this.userAgent ?: throw IllegalArgumentException("userAgent is null")

            // These checks cover the fallback values, since the context-based defaults are not
            // guaranteed to be non-null.
            if (applicationID == null) {
                throw IllegalArgumentException("applicationID is null")
            }
            if (version == null) {
                throw IllegalArgumentException("version is null")
            }

            return RXPClient(
            authenticator = authenticator,
            accessTokenFlowable = accessTokenFlowable,
            endpoint = endpoint,
            applicationID = applicationID,
            version = version,
            apiKey = apiKey,
            userAgent = userAgent
        )}
    }
}
