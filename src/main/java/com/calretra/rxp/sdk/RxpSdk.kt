/*
 * Wires the RXP domain together: the Builder checks and defaults its dependencies, publishes the
 * database, client and wrapped geofence detector through global providers, then constructs RxpSdk.
 * Construction installs a Kronos-backed clock in ClockProvider, sets the location-based checker,
 * and registers a geofence monitor that stores supported Success events in the database. It also
 * starts two collectors: one enqueues a check-in when the access token, locale list or push token
 * changes, and one mirrors the session token into `initialized`. The location, database-event and
 * push-message reactions start only when their internal methods are called, and handleUserLogout
 * cancels them. Most background work goes to WorkManager as unique named work, so repeated
 * triggers replace earlier requests or queue behind them instead of running in parallel.
 */
package com.calretra.rxp.sdk

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.lyft.kronos.AndroidClockFactory
import com.lyft.kronos.KronosClock
import com.lyft.kronos.SyncListener
import com.calretra.rxp.client.RXPClient
import com.calretra.rxp.client.RXPClientInterface
import com.calretra.rxp.client.RXPClientProvider
import com.calretra.rxp.client.data.model.GeofenceEventType
import com.calretra.rxp.client.data.model.NotificationModel
import com.calretra.rxp.client.data.model.PushToken
import com.calretra.rxp.client.observeLocaleAsFlow
import com.calretra.rxp.client.observeLocationAsFlow
import com.calretra.rxp.data.database.RXPSdkDatabase
import com.calretra.rxp.data.model.GeofenceEntity
import com.calretra.rxp.domain.di.RXPSdkDatabaseProvider
import com.calretra.rxp.enums.toGeozoneExtendedEventRequestAPIType
import com.calretra.rxp.enums.toRXPGeozoneType
import com.calretra.rxp.push.PushNotificationDIProvider
import com.calretra.rxp.push.PushNotificationProvider
import com.calretra.rxp.sdk.checker.CheckerProvider
import com.calretra.rxp.sdk.checker.LocationBasedChecker
import com.calretra.rxp.sdk.clock.Clock
import com.calretra.rxp.sdk.clock.ClockProvider
import com.calretra.rxp.sdk.geofence.GeozoneNotificationCallbackHelper
import com.calretra.rxp.workers.CheckInWorker
import com.calretra.rxp.workers.GeofencePushWorker
import com.calretra.rxp.workers.TagsListWorker
import com.calretra.rxp.workers.TagsUpdateWorker
import com.calretra.rxp.workers.TrackingWorker
import com.calretra.rxp.workers.getVersionName
import com.calretra.rxp.workers.toRXPGeofenceEvents
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.location.LocationWrapper
import com.calretra.sdk.logger.RezLog
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.ssp.helper.NotificationHelper
import com.calretra.sdk.ssp.helper.NotificationProperties
import com.calretra.sdk.ssp.interfaces.SspFromEngagementInterface
import com.calretra.sdk.ssp.interfaces.SspGeofenceDetector
import com.calretra.sdk.ssp.managers.SspActManager
import com.calretra.sdk.ssp.model.GeofenceEvent
import com.calretra.sdk.ssp.model.SspObject
import com.calretra.sdk.ssp.provider.GeofenceDetectorProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import okhttp3.Authenticator
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * RxpSdk has all services it needs to function. It also reacts on certain events - changes of
 * access token, users preferred locale or push token. When such events appear it executes some logic
 * e.g. performs CheckIn call.
 * Also, it keeps all other domain-logic related instances, like GeofenceDetection, push token management.
 * Basically, it can be understood as HomeViewModel component for RXP domain.
 */
public class RxpSdk(
    val context: Context,
    val sspActManager: SspActManager,
    internal val notificationHelper: NotificationHelper,
    private val notificationAlerts: NotificationProperties,
    private val kronosClock: KronosClock,
    val rxpClient: RXPClientInterface,
    val rxpDataBase: RXPSdkDatabase,
    val geofenceDetector: SspGeofenceDetector,
    val pushNotificationProvider: PushNotificationProvider,
    private val locationFlow: Flow<LocationWrapper>,
    val localeFlowable: Flow<List<Locale>>,
    internal val rxpConfiguration: RxpConfiguration
) {
    /**
     * Every worker request in this class is enqueued here under a fixed unique name, and those
     * names decide which requests replace or queue behind each other.
     */
    private val workManager: WorkManager = WorkManager.getInstance(context)
    /**
     * Used only through handleSingleExecutorAction.
     */
    private val singleExecutor = Executors.newSingleThreadExecutor()
    /**
     * Each of these Jobs stays null until its createReaction method runs, and handleUserLogout
     * cancels it. A second call to the same method overwrites the stored Job with the new one.
     */
    private var createReactionWhenGeofenceAppearsInDatabaseCoroutineScope: Job? = null
    private var createReactionWhenLocationChangeCoroutineScope: Job? = null
    private var createReactionWhenPushNotificationsMessageAppearsCoroutineScope: Job? = null

    /**
     * Set from the session-token collector in init (true while a token is present) and forced back
     * to false by handleUserLogout.
     */
    internal val initialized = AtomicBoolean(false)
    /**
     * Written on every emission of locationFlow in createReactionWhenLocationChange and cleared on
     * logout.
     */
    internal var oldLocation: LocationWrapper? = null
    /**
     * Cancelled on logout together with the reaction jobs above.
     */
    internal var tagCoroutineScope: Job? = null

    init {
        // Installed first so that anything started below, and any code that reads ClockProvider,
        // gets time from the Kronos clock rather than directly from the device clock.
        ClockProvider.setClock(object : Clock {
            override fun getCurrentTimeMs(): Long {
                return kronosClock.getCurrentTimeMs()
            }

            override fun getElapsedTimeMs(): Long {
                return kronosClock.getElapsedTimeMs()
            }
        })

        // The checker and the geofence monitor are in place before either collector starts, so
        // events arriving early already have somewhere to go.
        initChecker()
        initGeofenceDetector()

        // This scope is not stored, so handleUserLogout does not cancel it. When a new access
        // token appears after logout, it triggers a fresh check-in.
        CoroutineScope(Dispatchers.Default).launch {
            createReactionWhenAccessOrUserLanguageOrPushTokenChange()
        }

        CoroutineScope(Dispatchers.Default).launch {
            // Keeps running after logout as well, so `initialized` turns true again as soon as a
            // new session token is emitted.
            SessionAccessTokenProvider.sessionAccessToken.collect { token ->
                initialized.set(token != null)
            }
        }
    }

    /**
     * combine emits only after each of the three flows has produced a value, then on every later
     * change of any of them. The locale list becomes comma-separated language tags, for example
     * [en-US, de-DE] becomes "en-US,de-DE". distinctUntilChanged drops emissions whose triple
     * equals the previous one. The Accept-Language header is updated on every emission, even with
     * no token. A check-in is enqueued only when the token is present.
     */
    private suspend fun createReactionWhenAccessOrUserLanguageOrPushTokenChange() {
        combine(
            rxpClient.accessTokenFlowable(),
            localeFlowable.map { locales -> locales.joinToString(",") { it.toLanguageTag() } },
            pushNotificationProvider.getPushToken()
        ) { accessToken, language, pushToken ->
            Triple(accessToken, language, pushToken)
        }.distinctUntilChanged().collect { (accessToken, language, pushToken) ->
            rxpClient.setAcceptLanguageHeader(language)
            // Logs only whether a token exists, never the token itself.
            RezLog.d(TAG, "hasAccessToken: ${!accessToken.isNullOrEmpty()}, $language, $pushToken")
            // A null or empty token is treated as logged out: the header is still set but no
            // check-in is queued.
            if (!accessToken.isNullOrEmpty()) {
                // LINEAR backoff with a 10 s base makes retries wait about 10 s, 20 s, 30 s and so
                // on, growing by the base each attempt.
                val checkInRequest =
                    OneTimeWorkRequest.Builder(CheckInWorker::class.java)
                        .setBackoffCriteria(
                            BackoffPolicy.LINEAR,
                            10000L,
                            TimeUnit.MILLISECONDS
                        )
                        .setInputData(CheckInWorker.getInputData(pushToken))
                        .build()
                // REPLACE cancels any pending or running "CheckInWorker" and keeps only this
                // request, which carries the latest push token. runCheckInWorkerOnce uses the same
                // name, so both share one slot.
                workManager.enqueueUniqueWork(
                    "CheckInWorker",
                    ExistingWorkPolicy.REPLACE,
                    checkInRequest
                )
            }
        }
    }

    /**
     * Returns as soon as the collector is launched. The collector only logs each message, and its
     * Job is kept so logout can cancel it.
     */
    internal suspend fun createReactionWhenPushNotificationsMessageAppears() {
        createReactionWhenPushNotificationsMessageAppearsCoroutineScope =
            CoroutineScope(Dispatchers.Default).launch {
                pushNotificationProvider
                    .getMessages()
                    .collect { pushMessage ->
                        RezLog.d(TAG, "push message received: $pushMessage")
                    }
            }
    }

    /**
     * Resolves the engagement to an SSP object through sspActManager. On success it builds and
     * posts the notification; on error it only logs. eventType is used only in that log line.
     */
    internal fun notify(
        notificationModel: NotificationModel,
        engagementId: String,
        eventType: GeofenceEventType? = null
    ) {
        sspActManager.getResolveResponseFromEngagementId(
            400,
            engagementId,
            object : SspFromEngagementInterface {
                override fun onResponseFromEngagementSuccess(sspObject: SspObject) {
                    // Moves the build off the callback thread onto the single executor, with no
                    // image and no pending intent.
                    handleSingleExecutorAction {
                        buildAndNotify(notificationModel, null, null, engagementId, sspObject.id)
                    }
                }

                override fun onError(calretraError: CalretraError) {
                    RezLog.d(TAG, "notify failed for $engagementId, $eventType: $calretraError")
                }
            }
        )
    }

    internal fun handleSingleExecutorAction(action: () -> Unit) {
        // All calls share one single-thread executor, so actions run one after another.
        singleExecutor.execute { action() }
    }

    /**
     * The title and subtitle come from the model, and image and pendingIntent may be null. Group
     * summary and group key come from the model, and auto-cancel dismisses the notification when
     * it is tapped.
     */
    internal fun buildAndNotify(
        notificationModel: NotificationModel,
        image: Bitmap?,
        pendingIntent: PendingIntent?,
        engagementId: String,
        sspObjectId: String
    ) {
        val notification =
            notificationHelper.createNotificationBuilder(
                notificationModel.title,
                notificationModel.subtitle,
                image,
                pendingIntent,
                null,
                notificationAlerts
            )
                .setGroupSummary(notificationModel.isGroupSummary)
                .setGroup(notificationModel.groupKey)
                .setAutoCancel(true)
                .build()
        notifyByBuilder(notification, notificationModel, engagementId, sspObjectId)
    }

    private fun notifyByBuilder(
        notification: Notification,
        notificationModel: NotificationModel,
        engagementId: String,
        sspObjectId: String
    ) {
        // The notification is posted first, then the display is reported with the same model
        // fields plus the engagement and SSP ids.
        notificationHelper.notify(notificationHelper.nextNotificationId, notification)
        GeozoneNotificationCallbackHelper.getInstance()
            .onDisplayed(
                notificationModel.title,
                notificationModel.subtitle,
                notificationModel.thumbnailUrl,
                engagementId,
                sspObjectId
            )
    }

    /**
     * debounce handles only the latest list after 5 quiet seconds, so three inserts one second
     * apart cause one check about 5 s after the last. A non-empty list enqueues the push worker.
     * An empty list, for example after logout clears the tables, does nothing.
     */
    internal suspend fun createReactionWhenGeofenceAppearsInDatabase() {
        createReactionWhenGeofenceAppearsInDatabaseCoroutineScope =
            CoroutineScope(Dispatchers.Default).launch {
                rxpDataBase.geofenceEventDAO()
                    .getGeofenceEventsFlow()
                    .debounce(TimeUnit.SECONDS.toMillis(5))
                    .collect { geofenceEvents ->
                        if (geofenceEvents.isNotEmpty()) {
                            // With APPEND, a new request waits behind unfinished work of the same
                            // name instead of cancelling it.
                            runGeofencePushWorkerOnce()
                        }
                    }
            }
    }

    /**
     * No filtering happens here: every emission overwrites oldLocation and enqueues a tracking
     * run. The Builder's default location flow already drops nulls.
     */
    internal fun createReactionWhenLocationChange() {
        createReactionWhenLocationChangeCoroutineScope =
            CoroutineScope(Dispatchers.Default).launch {
                locationFlow
                    .onCompletion { cause ->
                        RezLog.d(TAG, "location flow completed: $cause")
                    }
                    .collect { location ->
                        oldLocation = location
                        // Because TrackingWorker uses APPEND, quick successive locations queue
                        // runs one after another.
                        runTrackingWorkerOnce()
                    }
            }
    }

    /**
     * Builds one verbose log listing each geofence's distance from the location. A geofence counts
     * as inside only when the distance is strictly below its radius. Outside geofences sort first
     * (false before true), and within each group larger radii come first because the radius is
     * negated. Example: A (r=100, 50 m), B (r=500, 800 m) and C (r=200, 300 m) sort as B, C, A. An
     * empty list logs only the header.
     */
    internal fun printGeofenceDistanceDetails(
        geofences: List<GeofenceEntity>,
        location: LocationWrapper
    ) {
        geofences.map {
            val distanceFromYou =
                LocationHelper.distanceBetween(it.center, location.calretraLocation)
            val areYouInside = distanceFromYou < it.radiusInMeters
            Triple(it, distanceFromYou, areYouInside)
        }.sortedWith(
            compareBy(
                { it.third },
                { -it.first.radiusInMeters })
        ).fold("Geofence List") { acc, it ->
            val distanceFromYou = it.second
            val areYouInside = it.third
            val geofenceEntity = it.first
            acc + "\ngeofence:${geofenceEntity.id} - distanceFromYou: $distanceFromYou , areYouInside = $areYouInside"
        }.run {
            RezLog.v("Distance-$TAG", this)
        }
    }

    private fun initChecker() {
        // Replaces the global checker each time an RxpSdk is constructed.
        CheckerProvider.checker =
            LocationBasedChecker(rxpConfiguration.minDistanceChangeToUpdateTracking)
    }

    @Suppress("unused")
    public fun runGeofencePushWorkerOnce() {
        // EXPONENTIAL backoff from 10 s doubles the wait on each retry: 10 s, 20 s, 40 s and so
        // on.
        val countWork =
            OneTimeWorkRequest.Builder(GeofencePushWorker::class.java)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000L, TimeUnit.MILLISECONDS)
                .build()
        // Under APPEND the new request depends on unfinished work of the same name, so it runs
        // after that work and is failed or cancelled along with it.
        workManager.enqueueUniqueWork(
            "GeofencePushWorker",
            ExistingWorkPolicy.APPEND,
            countWork
        )
    }

    @Suppress("unused")
    public fun runTagsListWorkerOnce() {
        val request =
            OneTimeWorkRequest.Builder(TagsListWorker::class.java)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    10000L,
                    TimeUnit.MILLISECONDS
                )
                .build()
        // REPLACE discards a pending or running list request in favour of this one.
        workManager.enqueueUniqueWork(
            "TagsListWorker",
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    /**
     * Builds the same request as the token/locale reaction and shares its unique name, so a manual
     * call and a reaction-triggered call replace each other.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    public fun runCheckInWorkerOnce(pushToken: PushToken) {
        val request =
            OneTimeWorkRequest.Builder(CheckInWorker::class.java)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    10000L,
                    TimeUnit.MILLISECONDS
                )
                .setInputData(CheckInWorker.getInputData(pushToken))
                .build()
        workManager.enqueueUniqueWork(
            "CheckInWorker",
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    @Suppress("unused")
    public fun runTagsUpdateWorkerOnce() {
        // Exponential backoff like the push worker, but REPLACE rather than APPEND.
        val request =
            OneTimeWorkRequest.Builder(TagsUpdateWorker::class.java)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    10000L,
                    TimeUnit.MILLISECONDS
                )
                .build()
        workManager.enqueueUniqueWork(
            "TagsUpdateWorker",
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    @Suppress("unused")
    public fun runTrackingWorkerOnce() {
        // The input carries the configured tracking radius. Unlike the periodic variant, it passes
        // no second argument.
        val request =
            OneTimeWorkRequest.Builder(TrackingWorker::class.java)
                .setInputData(TrackingWorker.getInputData(rxpConfiguration.trackingRadius))
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    10000L,
                    TimeUnit.MILLISECONDS
                )
                .build()
        workManager.enqueueUniqueWork(
            "TrackingWorker",
            ExistingWorkPolicy.APPEND,
            request
        )
    }

    /**
     * The interval and initial delay are in minutes from the configuration. WorkManager raises
     * periodic intervals below 15 minutes to 15. The input adds `true` as a second argument next
     * to the radius.
     */
    internal fun runTrackingWorkerPeriodic() {
        val request =
            PeriodicWorkRequest.Builder(
                TrackingWorker::class.java,
                rxpConfiguration.trackingWorkerRepeatInterval,
                TimeUnit.MINUTES
            )
                .setInputData(TrackingWorker.getInputData(rxpConfiguration.trackingRadius, true))
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    10000L,
                    TimeUnit.MILLISECONDS
                )
                .setInitialDelay(
                    rxpConfiguration.periodicTrackingWorkerInitialDelay,
                    TimeUnit.MINUTES
                )
                .build()
        // REPLACE cancels the existing schedule, so each call restarts the initial delay.
        workManager.enqueueUniquePeriodicWork("PeriodicTrackingWorker", ExistingPeriodicWorkPolicy.REPLACE, request)
    }

    private fun initGeofenceDetector() {
        RezLog.d(TAG, "initGeofenceDetector: $geofenceDetector")
        // runBlocking holds the detector's callback thread until the insert finishes. Only Success
        // events of a supported type are stored.
        geofenceDetector.addGeofenceMonitor { event ->
            runBlocking {
                if (event is GeofenceEvent.Success) {
                    // An event counts as supported only when its type maps through the RXP geozone
                    // type to a non-null extended API type.
                    if (event.type.toRXPGeozoneType().toGeozoneExtendedEventRequestAPIType() == null) {
                        RezLog.d(TAG, "ignoring unsupported type: $event")
                    } else {
                        RezLog.d(TAG, "insertGeofenceEvent to db: $event")

                        // Builder.build sets this provider to the same database this instance
                        // holds, so the insert feeds the flow watched by
                        // createReactionWhenGeofenceAppearsInDatabase.
                        val geofenceEventDAO = RXPSdkDatabaseProvider.database.geofenceEventDAO()
                        geofenceEventDAO.insertGeofenceEvents(event.toRXPGeofenceEvents())
                    }
                }
            }
        }
    }

    /**
     * Cancels work, unregisters geofences, cancels the stored reaction Jobs, clears the tables,
     * resets the push cache and state. The token/locale and session-token collectors from init
     * keep running.
     */
    internal fun handleUserLogout() {
        workManager.cancelAllWork()
        workManager.cancelAllWorkByTag("PeriodicTrackingWorker")
        geofenceDetector.unregisterAll()
        tagCoroutineScope?.cancel()
        createReactionWhenLocationChangeCoroutineScope?.cancel()
        createReactionWhenGeofenceAppearsInDatabaseCoroutineScope?.cancel()
        createReactionWhenPushNotificationsMessageAppearsCoroutineScope?.cancel()
        // The table wipe runs on IO in a detached coroutine. This method returns before it
        // finishes, so data may still be present briefly after logout.
        CoroutineScope(Dispatchers.Default).launch {
            withContext(Dispatchers.IO) {
                rxpDataBase.clearAllTables()
            }
        }
        pushNotificationProvider.resetCache()
        oldLocation = null
        initialized.set(false)
    }

    /**
     * Collects dependencies for RxpSdk. The push provider and the location and locale flows get
     * defaults when the Builder is created; the others stay null unless set.
     */
    public class Builder(private val appContext: Context) {
        private var geofenceDetector: SspGeofenceDetector? = null
        private var rxpClientInterface: RXPClientInterface? = null
        private var rxpDataBase: RXPSdkDatabase? = null
        private var pushNotificationProvider: PushNotificationProvider? =
            runCatching { PushNotificationDIProvider.pushNotificationProvider }.getOrNull()
        private var notificationAlerts: NotificationProperties? = null
        private var notificationHelper: NotificationHelper? = null
        private var authenticator: Authenticator? = null
        private var accessTokenFlowable: Flow<String>? = null
        private var apiKey: String? = null
        private var endpoint: String? = null
        private var userAgent: String? = null
        private var version: String? = null
        private var locationFlow: Flow<LocationWrapper> =
            LocationHelper.getInstance(appContext).observeLocationAsFlow().filterNotNull()
        private var localeFlow: Flow<List<Locale>> = appContext.observeLocaleAsFlow()
        private var sspActManager: SspActManager? = null
        private var rxpConfiguration: RxpConfiguration? = null

        public fun geofenceDetector(geofenceDetector: SspGeofenceDetector): Builder = apply {
            this.geofenceDetector = geofenceDetector
        }

        public fun rxpClientInterface(rxpClientInterface: RXPClientInterface): Builder = apply {
            this.rxpClientInterface = rxpClientInterface
        }

        public fun rxpDataBase(rxpDataBase: RXPSdkDatabase): Builder = apply {
            this.rxpDataBase = rxpDataBase
        }

        public fun pushNotificationProvider(pushNotificationProvider: PushNotificationProvider): Builder =
            apply {
                this.pushNotificationProvider = pushNotificationProvider
            }

        public fun notificationAlerts(notificationAlerts: NotificationProperties): Builder =
            apply {
                this.notificationAlerts = notificationAlerts
            }

        public fun notificationHelper(notificationHelper: NotificationHelper): Builder = apply {
            this.notificationHelper = notificationHelper
        }

        public fun authenticator(authenticator: Authenticator): Builder = apply {
            this.authenticator = authenticator
        }

        public fun accessTokenFlowable(accessTokenFlowable: Flow<String>): Builder = apply {
            this.accessTokenFlowable = accessTokenFlowable
        }

        public fun apiKey(apiKey: String): Builder = apply {
            this.apiKey = apiKey
        }

        public fun endpoint(endpoint: String): Builder = apply {
            this.endpoint = endpoint
        }

        public fun userAgent(userAgent: String): Builder = apply {
            this.userAgent = userAgent
        }

        public fun locale(localeFlowable: Flow<List<Locale>>): Builder = apply {
            this.localeFlow = localeFlowable
        }

        public fun location(locationFlow: Flow<LocationWrapper>): Builder = apply {
            this.locationFlow = locationFlow
        }

        public fun sspActManager(sspActManager: SspActManager): Builder = apply {
            this.sspActManager = sspActManager
        }

        public fun version(version: String): Builder = apply {
            this.version = version
        }

        /**
         * Checks the four required dependencies, then resolves the database, client and
         * configuration, defaulting any that were not supplied. Missing values throw
         * IllegalArgumentException from requireNotNull. The detector is wrapped together with the
         * geofence entity DAO, and the wrapper, not the raw detector, is both published and passed
         * in.
         */
        @Throws(PackageManager.NameNotFoundException::class)
        public fun build(): RxpSdk {
            requireNotNull(pushNotificationProvider) { "pushNotificationProvider is null" }
            requireNotNull(notificationAlerts) { "notificationAlerts is null" }
            requireNotNull(notificationHelper) { "notificationHelper is null" }
            requireNotNull(sspActManager) { "sspActManager is null" }
            // A supplied database is used as is; otherwise the default one is created.
            val rxpSdkDatabase = rxpDataBase ?: this.createDefaultRXPDatabase()
            // The default client is built only when none was supplied, so apiKey, endpoint,
            // authenticator and the token flow are required only in that case.
            val rxpClient = rxpClientInterface ?: this.createDefaultRxpClient(userAgent)
            val rxpConfiguration = rxpConfiguration ?: RxpConfiguration.Builder().build()

            requireNotNull(geofenceDetector) { "geofenceDetector is null" }

            val geofenceDetectorWrapper =
                GeofenceDetectorWrapper(
                    rxpSdkDatabase.geofenceEntityDAO(),
                    geofenceDetector!!
                )

            GeofenceDetectorProvider.getInstance()
                .setGeofenceDetector(geofenceDetectorWrapper)

            // Both providers must be set before the constructor runs, because the geofence monitor
            // registered in init reads RXPSdkDatabaseProvider.database.
            RXPSdkDatabaseProvider.database = rxpSdkDatabase
            RXPClientProvider.client = rxpClient

            return RxpSdk(
                appContext,
                sspActManager!!,
                notificationHelper!!,
                notificationAlerts!!,
                AndroidClockFactory.createKronosClock(appContext, object : SyncListener {
                    override fun onStartSync(host: String) {
                        RezLog.d(TAG, "kronos sync started: $host")
                    }

                    override fun onSuccess(ticksDeltaMs: Long, responseTimeMs: Long) {
                        RezLog.d(TAG, "kronos sync succeeded: $ticksDeltaMs, $responseTimeMs")
                    }

                    override fun onError(host: String, throwable: Throwable) {
                        RezLog.d(TAG, "kronos sync failed: $host, $throwable")
                    }
                }),
                rxpClient,
                rxpSdkDatabase,
                geofenceDetectorWrapper,
                pushNotificationProvider!!,
                locationFlow,
                localeFlow,
                rxpConfiguration
            )
        }

        private fun createDefaultRXPDatabase(): RXPSdkDatabase {
            return RXPSdkDatabase.getDatabase(appContext)
        }

        @Throws(PackageManager.NameNotFoundException::class)
        private fun createDefaultRxpClient(_userAgent: String?): RXPClientInterface {
            requireNotNull(apiKey) { "apiKey is null" }
            requireNotNull(endpoint) { "endpoint is null" }
            requireNotNull(authenticator) { "authenticator is null" }
            requireNotNull(accessTokenFlowable) { "accessTokenFlowable is null" }
            val userAgent = _userAgent ?: "calretra-sdk-2729-develop-1683c52/${Build.BRAND} ${Build.MODEL}" +
                    "/${appContext.applicationInfo.packageName}/${appContext.getVersionName()}"

            val rxpClientBuilder =
                RXPClient.Builder(appContext)
                    .apiKey(apiKey!!)
                    .endpoint(endpoint!!)

            // The version is optional and is forwarded to the client builder only when it was set.
            if (version != null) {
                rxpClientBuilder.version(version = version!!)
            }

            return rxpClientBuilder
                .authenticator(authenticator!!)
                .accessTokenFlowable(accessTokenFlowable!!)
                .userAgent(userAgent)
                .build()
        }
    }

    companion object {
        /**
         * Also used with a "Distance-" prefix for the geofence distance log.
         */
        const val TAG = "RxpSdk"
    }
}
