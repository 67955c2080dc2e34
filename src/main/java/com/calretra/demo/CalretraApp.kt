/*
 * Android Application subclass that connects the demo app to the SDK's location, geofence and
 * nearby-engagement features. initMainAppProcess runs setup in a fixed order. First it creates the
 * notification channels and notifications, then installs a network-synced clock, then runs the
 * base class init. After that it builds the HTTP client, SspActManager, GeofenceManager, resolver
 * and in-the-area helper, and publishes them to static providers. The lateinit notification fields
 * are written only by initNotifications and read later by initNearbyEngagements and by the
 * deferred location provider, so that method has to run first.
 */
package com.calretra.demo

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.lyft.kronos.AndroidClockFactory
import com.lyft.kronos.SyncListener
import com.calretra.Envs
import com.calretra.common.StringProvider
import com.calretra.config.ConfigReader
import com.calretra.config.LocalJsonConfigReader
import com.calretra.demo.content.ContentActivity
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.inthearea.NearbyEngagementsManagerProvider
import com.calretra.demo.content.inthearea.SspActManagerProvider
import com.calretra.demo.content.paymenthelper.AliPayPaymentHelper
import com.calretra.demo.content.paymenthelper.PaymentHelpersRegistery
import com.calretra.demo.content.paymenthelper.QuickPassPaymentHelper
import com.calretra.demo.content.paymenthelper.WeChatPaymentHelper
import com.calretra.demo.location.GeofenceListenerFUP
import com.calretra.feature.onboardingv2.data.DefaultOnboardingUserExperienceInformationImpl
import com.calretra.geofence.DeferredGeofenceDetector
import com.calretra.feature.onboardingv2.domain.di.OnboardingColorProvider
import com.calretra.feature.onboardingv2.domain.di.OnboardingTypographyProvider
import com.calretra.feature.onboardingv2.domain.di.OnboardingUserExperienceInformationProvider
import com.calretra.feature.onboardingv2.presentation.DefaultOnboardingColorsImpl
import com.calretra.feature.onboardingv2.presentation.DefaultOnboardingTyphography
import com.calretra.in_the_area_ssp.ContentScreenNavigatorImplInTheArea
import com.calretra.in_the_area_ssp.InTheAreaHelperImpl
import com.calretra.in_the_area_ssp.InTheAreaHelperProvider
import com.calretra.in_the_area_ssp.InTheAreaProvider
import com.calretra.location.DeferredLocationProvider
import com.calretra.rxp.sdk.clock.Clock
import com.calretra.rxp.sdk.clock.ClockProvider
import com.calretra.sdk.HttpClientConfig
import com.calretra.sdk.CalretraInterface
import com.calretra.sdk.UrlVerificator
import com.calretra.sdk.api.authentication.auth0.HttpClientFactory
import com.calretra.sdk.location.CoordinateSystem
import com.calretra.sdk.location.LocationProvider
import com.calretra.sdk.old_ssp.helper.GeozoneNotificationCallbackHelper
import com.calretra.sdk.old_ssp.managers.GeofenceManager
import com.calretra.sdk.old_ssp.managers.SspActManager
import com.calretra.sdk.resolver.ScanResultProcessorProvider
import com.calretra.nearby_engagements.AmapGeofenceDetectorImpl
import com.calretra.sdk.ssp.amap.location.AmapLocationProvider
import com.calretra.sdk.ssp.helper.NotificationChannelProperties
import com.calretra.sdk.ssp.helper.NotificationProperties
import com.calretra.sdk.ssp.interfaces.SspGeofenceDetector
import com.calretra.sdk.ssp.managers.SspMerchantManager
import com.calretra.sdk.ssp.model.EngagementsUpdatePolicy
import com.calretra.sdk.ssp.resolver.SspResolver
import timber.log.Timber
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Notification id given to the AMap location provider together with
 * geofenceForegroundNotification.
 */
private const val GEOFENCE_FOREGROUND_SERVICE_NOTIFICATION_ID = 2020

class CalretraApp : BaseApp(), CalretraInterface {

    /**
     * Alert style for engagement notifications on the high-importance alerts channel; set in
     * initNotifications and passed to GeofenceManager.
     */
    private lateinit var geofenceEngagementAlerts: NotificationProperties

    /**
     * Minimum-priority style and the ready-built notification shown while location runs in the
     * foreground; both are assigned in initNotifications, and reading them earlier throws.
     */
    private lateinit var geofenceForegroundNotificationProperties: NotificationProperties
    private lateinit var geofenceForegroundNotification: Notification

    /**
     * Channel names and ids are re-read from string resources on every access rather than stored.
     */
    override val geofenceNotificationChannelName: String get() = getString(R.string.geofence_notification_channel_name)
    override val geofenceAlertsNotificationChannelName: String get() = getString(R.string.geofence_alerts_notification_channel_name)
    override val geofenceNotificationChannelId: String get() = getString(R.string.geofence_notification_channel_id)
    override val geofenceAlertsNotificationChannelId: String get() = getString(R.string.geofence_alerts_notification_channel_id)
    override val smallIcon: Int = R.drawable.ic_slider_head
    override val colorAccent: Int = R.color.colorAccent

    /**
     * Deep link host, read on each access; used by hostVerificator and passed to SspResolver.
     */
    private val host get() = getString(com.calretra.demo.R.string.deep_link_host)

    // Accepts only URLs whose host is the deep link host or the short link host
    override val hostVerificator: UrlVerificator
        get() = UrlVerificator { givenUrl ->
            val hosts = listOf(host, "shortlink.example",)

            val parsedUrl = try {
                URL(givenUrl)
            } catch (e: MalformedURLException) {
                null
            }

            hosts.contains(parsedUrl?.host)
        }

    /**
     * initNotifications must come before initNearbyEngagements, which reads
     * geofenceEngagementAlerts. Nearby engagements are set up only after the base class init has
     * run.
     */
    override fun initMainAppProcess(flavorHelperInitInterface: FlavorHelper.FlavorHelperInitInterface) {
        initNotifications()
        initClockProvider()
        super.initMainAppProcess(flavorHelperInitInterface)
        initNearbyEngagements()

        PaymentHelpersRegistery.registerHelper(QuickPassPaymentHelper.getInstance())
        PaymentHelpersRegistery.registerHelper(WeChatPaymentHelper.getInstance())
        PaymentHelpersRegistery.registerHelper(AliPayPaymentHelper.getInstance())

        // Adds a listener for geozone notifications that uses the base class's alert and
        // notification-center helpers.
        GeozoneNotificationCallbackHelper.getInstance().addCallback(
            GeofenceListenerFUP(
                applicationContext,
                alertHelper,
                notificationCenterHelper
            )
        )

        // Fills the onboarding feature's static providers with the default implementations; user
        // experience information is backed by sharedPreferenceProvider.
        OnboardingUserExperienceInformationProvider.userExperienceInformation =
            DefaultOnboardingUserExperienceInformationImpl(
                sharedPreferenceProvider
            )
        OnboardingColorProvider.colors = DefaultOnboardingColorsImpl()
        OnboardingTypographyProvider.typography = DefaultOnboardingTyphography
    }

    private fun initClockProvider() {
        // Kronos keeps a clock synced against a network time source; this listener only logs when
        // a sync starts, fails or succeeds.
        val kronosClock = AndroidClockFactory.createKronosClock(this, object : SyncListener {
            override fun onStartSync(host: String) {
                Timber.d("Clock Sync onStartSync: $host")
            }

            override fun onError(host: String, throwable: Throwable) {
                Timber.e("Clock Sync onError: $host, $throwable")
            }

            override fun onSuccess(ticksDelta: Long, responseTimeMs: Long) {
                Timber.d("Clock Sync onSuccess: $ticksDelta, $responseTimeMs")
            }
        })

        // Adapter that makes the SDK's ClockProvider take both wall time and elapsed time from the
        // Kronos clock.
        ClockProvider.setClock(object : Clock {
            override fun getCurrentTimeMs(): Long = kronosClock.getCurrentTimeMs()
            override fun getElapsedTimeMs(): Long = kronosClock.getElapsedTimeMs()
        })
    }

    private fun initNotifications() {
        // A silent IMPORTANCE_NONE channel for the foreground geofence notification and an
        // IMPORTANCE_HIGH channel with the default sound for engagement alerts.
        val notificationsChannelProperties =
            listOf(
                NotificationChannelProperties(
                    geofenceNotificationChannelId,
                    geofenceNotificationChannelName,
                    "",
                    NotificationManager.IMPORTANCE_NONE,
                    false,
                    false,
                    null,
                    false
                ),
                NotificationChannelProperties(
                    geofenceAlertsNotificationChannelId,
                    geofenceAlertsNotificationChannelName,
                    "",
                    NotificationManager.IMPORTANCE_HIGH,
                    true,
                    true,
                    Settings.System.DEFAULT_NOTIFICATION_URI,
                    false
                )
            )
        notificationsChannelProperties.forEach {
            notificationHelper.createNotificationChannel(it)
        }

        // High priority, all defaults, a five-step vibration pattern of one-second values and the
        // default notification sound.
        geofenceEngagementAlerts = NotificationProperties(
            geofenceAlertsNotificationChannelId,
            smallIcon,
            ContextCompat.getColor(this, colorAccent),
            Notification.PRIORITY_HIGH,
            Notification.DEFAULT_ALL,
            longArrayOf(1000, 1000, 1000, 1000, 1000),
            Settings.System.DEFAULT_NOTIFICATION_URI,
            true
        )
        geofenceForegroundNotificationProperties = NotificationProperties(
            geofenceNotificationChannelId,
            smallIcon,
            ContextCompat.getColor(this, colorAccent),
            Notification.PRIORITY_MIN,
            0,
            null,
            null,
            true
        )

        // Built once here and reused by the location provider; it shows the app name and opens
        // ContentActivity on tap.
        geofenceForegroundNotification = notificationHelper.createNotification(
            getString(R.string.app_name),
            null,
            null,
            getResultPendingIntentForClickOnNotificationAction(),
            null,
            geofenceForegroundNotificationProperties
        )
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on repeated calls,
     * updated in place. FLAG_IMMUTABLE supplies the mutability flag that Android 12 and later
     * require.
     */
    private fun getResultPendingIntentForClickOnNotificationAction(): PendingIntent {
        val intent = Intent(this, ContentActivity::class.java)
        return PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun initNearbyEngagements() {
        // The build config environment supplies the auth parameters and the base URL for the
        // shared HTTP client.
        val env = Envs.BUILD_CONFIG.env
        val authParams = env.authParams

        val httpClientConfig = HttpClientConfig.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        // One client, reporting failures to the flavor's listener, is shared by SspActManager and
        // SspMerchantManager.
        val httpClient = HttpClientFactory.Builder()
            .setHttpClientConfig(httpClientConfig)
            .setAuthParams(authParams)
            .setHttpCallFailureListener(FlavorHelper.getInstance().httpCallFailureListener)
            .build()
            .createHttpClient(env.baseUrl)

        val engagementsUpdatePolicy = EngagementsUpdatePolicy.Builder()
            .coordinateSystem(CoordinateSystem.BD09)
            .build()


        val SDK = SdkProvider.getInstance().sdk

        // This single instance is reused by the user activity helper, GeofenceManager, the
        // resolver and all four provider assignments below.
        val sspActManager = SspActManager(
            httpClient,
            SDK
        )

        userActivityManagerHelper.setUserActivitySspManager(sspActManager)
        merchantsHelper.sspMerchantManager = SspMerchantManager(httpClient)

        // Same two channels as initNotifications, but only on Android 8.0 (API 26) and later,
        // where channels exist. On older versions GeofenceManager gets an empty list.
        val notificationChannelPropertiesList =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                listOf(
                    NotificationChannelProperties(
                        geofenceNotificationChannelId,
                        getString(R.string.geofence_notification_channel_name),
                        "",
                        NotificationManager.IMPORTANCE_NONE,
                        false,
                        false,
                        null,
                        false
                    ),
                    NotificationChannelProperties(
                        geofenceAlertsNotificationChannelId,
                        getString(R.string.geofence_alerts_notification_channel_name),
                        "",
                        NotificationManager.IMPORTANCE_HIGH,
                        true,
                        true,
                        Settings.System.DEFAULT_NOTIFICATION_URI,
                        false
                    )
                )
            } else {
                listOf()
            }

        // Reading geofenceDetector here creates the lazy detector if nothing accessed it earlier.
        val geofenceManager = GeofenceManager.Builder()
            .context(this)
            .sspActManager(sspActManager)
            .geofenceDetector(geofenceDetector)
            .engagementAlertNotification(geofenceEngagementAlerts)
            .engagementsUpdatePolicy(engagementsUpdatePolicy)
            .notificationChannelPropertiesList(notificationChannelPropertiesList)
            .build()

        val appDataProvider = this.appDataProvider
        val stringProvider: StringProvider = appDataProvider.stringProvider

        // The helper is published through InTheAreaHelperProvider and also registered below as an
        // engagement listener.
        val inTheAreaHelper = InTheAreaHelperImpl(stringProvider, geofenceManager)
        InTheAreaHelperProvider.inTheAreaHelper = inTheAreaHelper

        val scanResultProcessor = ScanResultProcessorProvider.getScanResultProcessor()
        // Resolver added to the shared scan-result processor; it looks things up through
        // sspActManager with the deep link host and reports to resolverListener.
        val resolver = SspResolver(
            5,
            DESIRED_SSP_IMAGE_WIDTH,
            sspActManager,
            host
        )

        resolver.addResolverListener(resolverListener)

        scanResultProcessor.addResolver(resolver)

        // The listener is added before tracking starts, so the helper gets engagements from the
        // first update.
        geofenceManager.addEngagementListener(inTheAreaHelper)
        geofenceManager.startGeofenceTracking()

        // Publishes the same manager instances through static providers for other parts of the
        // app.
        SspActManagerProvider.sspActManager = sspActManager
        InTheAreaProvider.sspActManager = sspActManager
        NearbyEngagementsManagerProvider.geofenceManager = geofenceManager
        NearbyEngagementsManagerProvider.sspActManager = sspActManager
    }

    /**
     * Feature configuration is read from the bundled raw JSON resource features_config.
     */
    override fun provideConfigReader(
    ): ConfigReader =
        LocalJsonConfigReader(resources.openRawResource(R.raw.features_config))

    override fun provideFlavorHelperInitInterface(): FlavorHelper.FlavorHelperInitInterface {
        return MyFlavorHelperInitInterface(this)
    }

    /**
     * Returns a new empty cache instance on each access.
     */
    override val notificationMessagesCache: NotificationMessagesCache
        get() = NotificationMessagesCacheImplEmpty()

    override fun initLocationProvider(): LocationProvider {
        // The lambda reads geofenceForegroundNotification, so it must not run before
        // initNotifications.
        return DeferredLocationProvider {
            AmapLocationProvider(
                this,
                GEOFENCE_FOREGROUND_SERVICE_NOTIFICATION_ID,
                geofenceForegroundNotification
            )
        }
    }

    /**
     * Created once on first access and reused afterwards. The AMap detector behind it is built with
     * the current process name once the terms are accepted (BaseApp enables the deferred detector
     * then); until that, registrations and monitors wait in it.
     */
    override val geofenceDetector: SspGeofenceDetector by lazy {
        // The process name is read at first access, before the deferred factory runs.
        val appProcessName = getAppProcessName()
        DeferredGeofenceDetector { AmapGeofenceDetectorImpl(this, appProcessName) }
    }

    /**
     * Returns a new in-the-area navigator bound to the given activity on each call.
     */
    override fun getContentScreenNavigatorImpl(contentActivity: ContentActivity): ContentScreenNavigator {
        return ContentScreenNavigatorImplInTheArea(contentActivity)
    }
}
