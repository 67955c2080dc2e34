/*
 * Acts as the abstract Application base that builds the app's helper graph and starts the
 * Calretra, RUA and Rxp SDKs. onCreate sets logging and the splash class, then calls
 * initMainAppProcess only when the current process name equals the flavor's appId(). That method
 * sets up remote config, FlavorHelper, RUA, the SDK and the Rxp hook in a fixed order, then
 * publishes providers, validators and permission handling. Most helpers are lazy properties
 * layered over three preference files, and onInitializationSuccess later hands them the managers
 * of the SDK session. Scan results travel through resolverListener into
 * ResolverResultListenersRegistry, and URL triggers are first resolved by triggerManagerHelper.
 */
package com.calretra.demo

import android.Manifest
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Process
import android.preference.PreferenceManager
import android.util.Log
import android.webkit.WebView

import androidx.core.content.PermissionChecker
import androidx.multidex.MultiDexApplication

import com.calretra.common.TokenProvider
import com.calretra.common.TokenProviderImpl
import com.calretra.common.dataprovider.AndroidSharedPreferenceProviderImpl
import com.calretra.common.dataprovider.SharedPreferenceProvider
import com.calretra.common.dataprovider.UserProvider
import com.calretra.common.dataprovider.UserProviderImpl
import com.calretra.common.dataprovider.address.AddressProvider
import com.calretra.common.dataprovider.address.AddressProviderImpl
import com.calretra.common.dataprovider.entity.EntityProvider
import com.calretra.common.dataprovider.entity.EntityProviderImpl
import com.calretra.common.dataprovider.payment.PaymentMethodProvider
import com.calretra.common.dataprovider.payment.PaymentMethodProviderImpl
import com.calretra.common.dataprovider.phone.PhoneProvider
import com.calretra.common.dataprovider.phone.PhoneProviderImpl
import com.calretra.common.dataprovider.scan.AudioDetectProvider
import com.calretra.common.dataprovider.scan.AudioDetectProviderImpl
import com.calretra.common.dataprovider.tutorial.TutorialProvider
import com.calretra.common.dataprovider.tutorial.TutorialProviderImpl
import com.calretra.common.error_handler.ErrorHandler
import com.calretra.common.error_handler.domain.ErrorHandlerProvider
import com.calretra.common.permission.OnRequestPermissionsResultListener
import com.calretra.common.permission.PermissionHelperProvider
import com.calretra.common.rua.TokenHolderImpl
import com.calretra.config.ConfigReader
import com.calretra.config.RemoteConfigHelper
import com.calretra.config.CalretraRemoteConfig
import com.calretra.demo.content.ContentActivity
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.ContentScreenNavigatorFactory
import com.calretra.demo.content.DeferredCalretraTimberTree
import com.calretra.demo.content.actionbaricons.ActionBarIconsController
import com.calretra.demo.content.actionbaricons.ActionBarIconsControllerProvider
import com.calretra.demo.content.addressbook.AddAddressNavigator
import com.calretra.demo.content.addressbook.AddAddressNavigatorFactory
import com.calretra.demo.content.addressbook.AddAddressNavigatorImpl
import com.calretra.demo.content.addressbook.AddressBookManagerHelper
import com.calretra.demo.content.addressbook.AddressBookManagerHelperImpl
import com.calretra.demo.content.agreements.AgreementsNavigatorFactory
import com.calretra.demo.content.agreements.AgreementsNavigatorImpl
import com.calretra.demo.content.agreements.AgreementsNavigator
import com.calretra.demo.content.alerts.AlertHelper
import com.calretra.demo.content.alerts.NotificationCenterHelper
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.helper.CheckoutManagerHelper
import com.calretra.demo.content.helper.CustomerProfileHelper
import com.calretra.demo.content.helper.CustomerProfileManagerHelper
import com.calretra.demo.content.helper.CustomerProfileManagerHelperImpl
import com.calretra.demo.content.helper.MerchantsHelper
import com.calretra.demo.content.helper.PaymentOptionManagerHelper
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.demo.content.helper.TriggerManagerHelper
import com.calretra.demo.content.login.LoginFragmentGetStarted
import com.calretra.demo.content.login.LoginNavigator
import com.calretra.demo.content.login.LoginNavigatorFactory
import com.calretra.demo.content.login.LoginNavigatorImpl
import com.calretra.demo.content.login.LoginUtils
import com.calretra.demo.content.login.LoginUtilsProvider
import com.calretra.demo.content.mall.MerchantProvider
import com.calretra.demo.content.mall.MerchantProviderImpl
import com.calretra.demo.content.paymentcard.AddPaymentCardNavigator
import com.calretra.demo.content.paymentcard.AddPaymentCardNavigatorFactory
import com.calretra.demo.content.paymentcard.AddPaymentNavigatorImpl
import com.calretra.demo.content.paymentsmethod.WalletManagerHelper
import com.calretra.demo.content.paymentsmethod.WalletManagerHelperImpl
import com.calretra.demo.content.paymentsmethod.WalletManagerWrapper
import com.calretra.demo.content.phonebook.PhoneBookManagerHelper
import com.calretra.demo.content.useractivity.UserActivityManagerHelper
import com.calretra.demo.content.useractivity.UserActivityPrefsProvider
import com.calretra.demo.content.useractivity.UserActivityPrefsProviderImpl
import com.calretra.demo.listeners.TermsAndPolicyAcceptedListener
import com.calretra.demo.listeners.TermsAndPolicyAcceptedListenerProvider
import com.calretra.demo.rua.RuaHttpClient
import com.calretra.demo.rua.RuaManager
import com.calretra.demo.rua.RuaProvider
import com.calretra.demo.splash.SplashActivity
import com.calretra.demo.splash.SplashActivityProvider
import com.calretra.demo.splash.SplashNavigatorFactory
import com.calretra.demo.splash.SplashNavigatorImpl
import com.calretra.demo.utilities.CountryLoader
import com.calretra.demo.utilities.DeepLinkingUtils
import com.calretra.demo.utilities.EmailValidator
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.demo.utilities.GeofenceListener
import com.calretra.demo.utilities.Installation
import com.calretra.demo.utilities.PermissionUtils
import com.calretra.demo.utilities.PhoneNumberValidator
import com.calretra.geofence.DeferredGeofenceDetector
import com.calretra.location.DefaultLocationOptions
import com.calretra.location.DeferredLocationProvider
import com.calretra.location.LocationOptionMediatorImpl
import com.calretra.location.LocationOptionMediatorProvider
import com.calretra.rxp.client.observeAccessTokenAsFlow
import com.calretra.rxp.sdk.geofence.GeozoneNotificationCallbackHelper
import com.calretra.sdk.HttpClientConfigFactory
import com.calretra.sdk.CalretraInterface
import com.calretra.sdk.CalretraSDK
import com.calretra.sdk.CalretraSession
import com.calretra.sdk.UrlVerificator
import com.calretra.sdk.api.OkHttpClientProvider
import com.calretra.sdk.api.TokenHolder
import com.calretra.sdk.core.callbacks.CustomerProfileCallback
import com.calretra.sdk.core.callbacks.TriggerCallback
import com.calretra.sdk.location.LocationDependencyProvider
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.location.LocationProvider
import com.calretra.sdk.logger.RezLog
import com.calretra.sdk.model.customer.CustomerProfile
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.model.shop.ScannedData
import com.calretra.sdk.resolver.Payload
import com.calretra.sdk.resolver.Resolvable
import com.calretra.sdk.resolver.ResolvedContent
import com.calretra.sdk.resolver.ResolverError
import com.calretra.sdk.resolver.ResolverListener
import com.calretra.sdk.resolver.ScanResultProcessorProvider
import com.calretra.sdk.resolver.ScanResultResolver
import com.calretra.sdk.resolver.UrlTrigger
import com.calretra.sdk.resolver.barcode.Barcode1dResolver
import com.calretra.sdk.ssp.helper.NotificationHelper
import com.calretra.sdk.ssp.helper.NotificationHelperImpl
import com.calretra.sdk.ssp.interfaces.SspGeofenceDetector
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspCategory
import com.calretra.sdk.ssp.model.SspProduct
import com.calretra.sdk.ssp.resolver.SspTrigger
import com.squareup.picasso.LruCache
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.LinkedList
import java.util.UUID

import kotlinx.coroutines.flow.Flow

import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import timber.log.Timber

const val TAG = "BaseApp"

private const val ONE_MB = 1024L * 1024L

/**
 * Subclasses supply the notification channel values, icon and colour, location provider, geofence
 * detector, message cache, flavor interface, config reader and content navigator; the rest of the
 * graph is built here.
 */
abstract class BaseApp : MultiDexApplication(), CalretraInterface {

    /**
     * Lazy, so it can refer to paymentMethodProvider, which is declared further down; both are
     * created on first access, and onInitializationSuccess later gives it a wrapped wallet
     * manager.
     */
    protected val walletManagerHelper: WalletManagerHelper by lazy {
        WalletManagerHelperImpl(paymentMethodProvider)
    }
    /**
     * Created eagerly. This one instance is handed to customerProfileManagerHelper, receives the
     * profile in getUserData or attemptToGetCustomerProfile, and is reset to null in
     * clearUserData.
     */
    protected val customerProfileHelper = CustomerProfileHelper()
    /**
     * The app's default preferences file; most providers below write to it, and clearUserData
     * wipes it entirely.
     */
    protected val sharedPreferenceProvider: SharedPreferenceProvider by lazy {
        AndroidSharedPreferenceProviderImpl(
            PreferenceManager.getDefaultSharedPreferences(
                this
            )
        )
    }
    /**
     * A separate "DataContainer" file, passed here only to userProvider and also wiped by
     * clearUserData.
     */
    private val sharedPreferenceProviderTag: SharedPreferenceProvider by lazy {
        AndroidSharedPreferenceProviderImpl(
            getSharedPreferences(
                "DataContainer",
                MODE_PRIVATE
            )
        )
    }


    /**
     * clearUserData does not touch the "tag.global" file, so whatever userProvider and
     * tutorialProvider store here outlives a user data reset.
     */
    private val sharedPreferenceProviderGlobal: SharedPreferenceProvider by lazy {
        AndroidSharedPreferenceProviderImpl(
            getSharedPreferences(
                "tag.global",
                MODE_PRIVATE
            )
        )
    }
    private val userActivityPrefsProvider: UserActivityPrefsProvider by lazy { UserActivityPrefsProviderImpl(sharedPreferenceProvider) }
    /**
     * Gets all three preference files, including the global one that clearUserData leaves alone.
     */
    protected val userProvider: UserProvider by lazy {
        UserProviderImpl(
            sharedPreferenceProvider,
            sharedPreferenceProviderTag,
            sharedPreferenceProviderGlobal
        )
    }
    /**
     * The same helper is passed to merchantsHelper and is read in handlePermissionsResult for
     * lastKnownLocation.
     */
    protected val locationHelper: LocationHelper by lazy { LocationHelper.getInstance(this) }
    protected val merchantProvider: MerchantProvider by lazy { MerchantProviderImpl(sharedPreferenceProvider) }
    /**
     * Its merchantManager is assigned only in onInitializationSuccess, once an SDK session exists.
     */
    protected val merchantsHelper: MerchantsHelper by lazy {
        MerchantsHelper(
            this,
            locationHelper,
            merchantProvider
        )
    }
    protected val addressProvider: AddressProvider by lazy { AddressProviderImpl(sharedPreferenceProvider) }
    protected val addressBookManagerHelper: AddressBookManagerHelper by lazy { AddressBookManagerHelperImpl(addressProvider) }
    protected val phoneProvider: PhoneProvider by lazy { PhoneProviderImpl(sharedPreferenceProvider) }
    protected val entityProvider: EntityProvider by lazy { EntityProviderImpl(sharedPreferenceProvider) }
    protected val tokenProvider: TokenProvider by lazy { TokenProviderImpl() }
    protected val customerProfileManagerHelper: CustomerProfileManagerHelper by lazy {
        CustomerProfileManagerHelperImpl(
            entityProvider,
            tokenProvider,
            userProvider,
            phoneProvider,
            customerProfileHelper
        )
    }
    /**
     * hostVerificator is read once, when this helper is first built, which happens in
     * initMainAppProcess at the latest. An override of hostVerificator must already return its
     * value then; a null leaves the helper without a verificator.
     */
    protected val triggerManagerHelper: TriggerManagerHelper by lazy {
        TriggerManagerHelper().also {
            hostVerificator?.let { hostVerificator ->
                it.setHostVerificator(hostVerificator)
            }
        }
    }
    /**
     * Stores into the global preferences file, so tutorial state is kept across clearUserData.
     */
    protected val tutorialProvider: TutorialProvider by lazy { TutorialProviderImpl(sharedPreferenceProviderGlobal) }
    /**
     * Shared by walletManagerHelper and checkoutManagerHelper, so both work on the same payment
     * method store.
     */
    protected val paymentMethodProvider: PaymentMethodProvider by lazy {
        PaymentMethodProviderImpl(
            sharedPreferenceProvider,
            entityProvider
        )
    }
    protected val phoneBookManagerHelper: PhoneBookManagerHelper by lazy { PhoneBookManagerHelper(phoneProvider) }
    protected val userActivityManagerHelper: UserActivityManagerHelper by lazy {
        UserActivityManagerHelper(
            userActivityPrefsProvider,
            entityProvider
        )
    }
    protected val productManagerHelper: ProductManagerHelper by lazy { ProductManagerHelper(this) }
    protected val checkoutManagerHelper: CheckoutManagerHelper by lazy {
        CheckoutManagerHelper(
            paymentMethodProvider
        )
    }

    /**
     * Created eagerly; its payment option manager arrives only in onInitializationSuccess.
     */
    protected val paymentOptionManagerHelper = PaymentOptionManagerHelper()

    protected val audioDetectProvider: AudioDetectProvider by lazy { AudioDetectProviderImpl(sharedPreferenceProvider) }
    protected val notificationCenterHelper: NotificationCenterHelper by lazy { NotificationCenterHelper(this) }
    protected val notificationHelper: NotificationHelper by lazy { NotificationHelperImpl(this) }
    /**
     * Built from triggerManagerHelper, so first use also creates that helper and reads
     * hostVerificator.
     */
    protected val alertHelper: AlertHelper by lazy { AlertHelper(triggerManagerHelper) }
    protected val appDataProvider: AppDataProvider by lazy { AppDataProviderImpl(this) }

    /**
     * Registered on the Barcode1dResolver created in onInitializationSuccess. Each callback logs
     * with the scan uuid, and results reach ResolverResultListenersRegistry, except content types
     * that are left to handleOnResolvedContent.
     */
    val resolverListener: ResolverListener = object : ResolverListener {
        override fun onResolverError(
            uuid: UUID,
            scanResultResolver: ScanResultResolver,
            resolverError: ResolverError
        ) {
            Timber.d("onResolverError.$uuid: $resolverError, $scanResultResolver")
            // Processing is reported finished before the error itself, the same order as in the
            // scan-error path below.
            ResolverResultListenersRegistry.onProcessingFinished()
            ResolverResultListenersRegistry.onResolverError(resolverError)
        }

        override fun onResolveStart(
            uuid: UUID,
            scanResultResolver: ScanResultResolver,
            payload: Payload,
            resolvable: Resolvable
        ) {
            Timber.d("onResolveStart.$uuid: $payload $resolvable, $scanResultResolver")
            ResolverResultListenersRegistry.onResolveStart()
        }

        override fun onResolvedContent(
            uuid: UUID,
            scanResultResolver: ScanResultResolver,
            resolvedContent: ResolvedContent
        ) {
            Timber.d("onResolvedContent.$uuid: $resolvedContent, $scanResultResolver")
            // The type string picks the path. URL_TRIGGER content is resolved through
            // triggerManagerHelper using the trigger's URL and a callback. SSP_TRIGGER content is
            // decoded from its raw JSON right here. Any other type goes to
            // handleOnResolvedContent, which does nothing unless a subclass overrides it.
            when (resolvedContent.type) {
                "URL_TRIGGER" -> {
                    val urlTrigger = UrlTrigger.fromJson(resolvedContent.rawJson)
                    triggerManagerHelper.resolveTrigger(
                        urlTrigger.url,
                        object : TriggerCallback() {
                            override fun onCategoryResult(category: Category, merchantId: String) {
                                Timber.d("onCategoryResult: $category, $merchantId")
                                val contentResult = ContentResult.CategoryResult(
                                    category,
                                    merchantId,
                                    resolvedContent.payload
                                )
                                // Category and product results do not report onProcessingFinished
                                // here; only the bad-trigger and scan-error paths do.
                                ResolverResultListenersRegistry.onContentResult(contentResult)
                            }

                            override fun onBadTrigger() {
                                Timber.d("onBadTrigger")
                                ResolverResultListenersRegistry.onBadTrigger()
                                // Here the finished signal follows the bad-trigger notice, the
                                // reverse of the order in the error paths.
                                ResolverResultListenersRegistry.onProcessingFinished()
                            }

                            override fun onProductResult(product: Product, categoryId: String) {
                                Timber.d("onProductResult: $product, $categoryId")
                                val contentResult = ContentResult.ProductResult(
                                    product,
                                    categoryId,
                                    resolvedContent.payload
                                )
                                ResolverResultListenersRegistry.onContentResult(contentResult)
                            }

                            override fun onScanError(error: CalretraError, scannedData: ScannedData?) {
                                Timber.d("onScanError: $error, $scannedData")
                                ResolverResultListenersRegistry.onProcessingFinished()
                                // The scan's uuid, resolver and resolved content are passed along
                                // with the error and the scanned data, so listeners get the full
                                // context of the failed scan.
                                ResolverResultListenersRegistry.onScanError(
                                    error,
                                    uuid,
                                    scanResultResolver,
                                    resolvedContent,
                                    scannedData
                                )
                            }
                        })
                }

                "SSP_TRIGGER" -> {
                    val sspTrigger = SspTrigger.fromJson(resolvedContent.rawJson)
                    // Only these three SSP object types produce a result. Any other type gives
                    // null, and then no registry call is made at all, not even
                    // onProcessingFinished.
                    val contentResult: ContentResult? = when (val sspObject = sspTrigger.sspObject) {
                        is SspAct -> ContentResult.SspActResult(
                            sspObject,
                            resolvedContent.payload
                        )

                        is SspCategory -> ContentResult.SspCategoryResult(
                            sspObject,
                            resolvedContent.payload
                        )

                        is SspProduct -> ContentResult.SspProductResult(
                            sspObject,
                            resolvedContent.payload
                        )

                        else -> null
                    }
                    contentResult?.let {
                        ResolverResultListenersRegistry.onContentResult(contentResult)
                    }
                }

                else -> handleOnResolvedContent(uuid, scanResultResolver, resolvedContent)
            }
        }
    }

    /**
     * Each of these four factories is built once, lazily, and creates a new navigator bound to the
     * fragment it is given; initDependencyProvider hands all four to DependencyProvider.
     */
    private val addAddressNavigatorFactory: AddAddressNavigatorFactory by lazy {
        object : AddAddressNavigatorFactory {
            override fun provide(fragment: BaseFragment): AddAddressNavigator = AddAddressNavigatorImpl(fragment)
        }
    }

    private val addPaymentCardNavigatorFactory: AddPaymentCardNavigatorFactory by lazy {
        object : AddPaymentCardNavigatorFactory {
            override fun provide(fragment: BaseFragment): AddPaymentCardNavigator = AddPaymentNavigatorImpl(fragment)
        }
    }

    private val loginNavigatorFactory: LoginNavigatorFactory by lazy {
        object : LoginNavigatorFactory {
            override fun provide(fragment: BaseFragment): LoginNavigator = LoginNavigatorImpl(fragment)
        }
    }

    private val agreementsNavigator: AgreementsNavigatorFactory by lazy {
        object : AgreementsNavigatorFactory {
            override fun provide(fragment: BaseFragment): AgreementsNavigator = AgreementsNavigatorImpl(fragment)
        }
    }

    /**
     * Supplied by each subclass for geofence notifications.
     */
    protected abstract val geofenceNotificationChannelId: String
    protected abstract val geofenceNotificationChannelName: String
    protected abstract val geofenceAlertsNotificationChannelId: String
    protected abstract val geofenceAlertsNotificationChannelName: String
    protected abstract val smallIcon: Int
    protected abstract val colorAccent: Int

    /**
     * Created once, on first use, through the subclass's initLocationProvider. initMainAppProcess
     * reaches it at the latest when passing it to LocationDependencyProvider.init, so the subclass
     * must be able to build it at that point.
     */
    protected val locationProvider: LocationProvider by lazy {
        initLocationProvider()
    }

    /**
     * Open with a lazy default; whichever value applies is published to LoginUtilsProvider in
     * initMainAppProcess.
     */
    open val loginUtils: LoginUtils by lazy {
        LoginUtils()
    }

    abstract fun initLocationProvider(): LocationProvider

    /**
     * Enabled on terms acceptance when it is a DeferredGeofenceDetector.
     */
    abstract val geofenceDetector: SspGeofenceDetector
    /**
     * Passed to DependencyProvider in initDependencyProvider.
     */
    abstract val notificationMessagesCache: NotificationMessagesCache

    /**
     * Null by default. When an override returns a value, it goes to the SDK builder and to
     * triggerManagerHelper.
     */
    open val hostVerificator: UrlVerificator? = null

    /**
     * Reads LocationDependencyProvider.locationProvider(), which initMainAppProcess sets through
     * LocationDependencyProvider.init, so onCreate calls this last; it passes the default
     * foreground and background accuracies.
     */
    private fun setLocationAccuracyForActivityBehavior() {
        Timber.d("setLocationAccuracyForActivityBehavior")
        LocationOptionMediatorProvider.locationOptionMediator =
            LocationOptionMediatorImpl(
                LocationDependencyProvider.locationProvider(),
                DefaultLocationOptions.FOREGROUND_ACCURACY,
                DefaultLocationOptions.BACKGROUND_ACCURACY
            )
    }

    /**
     * Empty by default; a subclass may override it to start an Rxp SDK with the authenticator and
     * token flow built in initMainAppProcess.
     */
    open fun initRxpSdk(
        sdkApiKey: String,
        authenticator: Authenticator,
        accessTokenFlowable: Flow<String>
    ) = Unit

    // cold initialization of RUA
    private fun initRua(
        ruaEndpoint: String,
        sdkApiKey: String,
        tokenHolder: TokenHolder
    ): RuaManager {
        RuaHttpClient.init(ruaEndpoint, sdkApiKey, null)
        // Uses the first configured locale, and also stores the new manager in
        // RuaProvider.ruaManager before returning it.
        return RuaManager(
            resources.configuration.locales[0],
            tokenHolder,
            Installation.id(this@BaseApp),
            FlavorHelper.getInstance().getLoggingTree(this@BaseApp),
            userProvider,
            phoneProvider,
            null
        ).also { RuaProvider.ruaManager = it }
    }

    private fun initCalretraSdk(
        apiKey: String,
        env: String,
        authRequestProvider: CalretraSDK.AuthRequestProvider
    ) {
        // The SDK gets the API key, environment, auth provider, an HTTP client config for this
        // context and FlavorHelper's failure listener, so FlavorHelper must be initialized first.
        val builder: CalretraSDK.Builder = CalretraSDK
            .Builder()
            .setApiKey(apiKey)
            .setEnv(env)
            .setAuthRequestProvider(authRequestProvider)
            .setHttpClientConfig(HttpClientConfigFactory.create(this))
            .setHttpCallFailureListener(FlavorHelper.getInstance().httpCallFailureListener)
        // The URL verificator is set only when hostVerificator is non-null.
        hostVerificator?.let { builder.setUrlVerificator(it) }

        val sdk = builder
            .build()
        // Picasso downloads through a client derived from the SDK's HTTP client; this is set up
        // before SdkProvider is given the SDK.
        val client = OkHttpClientProvider.okHttpClient(sdk.httpClient)
        initPicasso(client)

        // onInitializationSuccess later reads the SDK's HTTP client back from SdkProvider for the
        // barcode resolver.
        SdkProvider.getInstance().init(sdk)
    }

    /**
     * Returns a third of the app's per-process memory class in bytes. For example, a memoryClass
     * of 192 gives 192 × 1,048,576 / 3 = 67,108,864 bytes, which is 64 MB. Computing the product
     * as a Long keeps memory classes of 2048 and above from overflowing Int before the division.
     */
    private fun calculateMemoryCacheSize(): Int {
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Infix and binds tighter than !=, so the flag is masked first and then compared. The flag
        // reflects android:largeHeap in the manifest, and when set, largeMemoryClass is used.
        val largeHeap = applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP != 0
        val memoryClass = if (largeHeap) am.largeMemoryClass else am.memoryClass
        return (1024 * 1024 * memoryClass.toLong() / 3).toInt()
    }

    private fun initPicasso(okHttpClient: OkHttpClient) {
        val builder = okHttpClient.newBuilder()
        // The copy keeps the SDK client's other settings but drops its network interceptors for
        // image downloads; the SDK client itself is unchanged.
        builder.networkInterceptors().clear()
        val downloader = OkHttp3Downloader(builder.build())

        val picasso = Picasso.Builder(this)
            .indicatorsEnabled(false)
            .loggingEnabled(false)
            .memoryCache(LruCache(calculateMemoryCacheSize()))
            .downloader(downloader)
            .build()
        // Picasso throws if a singleton is already set, so this can run only once per process, and
        // only before any Picasso.get() call creates the default instance.
        Picasso.setSingletonInstance(picasso)
    }

    override fun onCreate() {
        // The SDK log level and WebView debugging are set before super.onCreate, ahead of all
        // other startup work here.
        RezLog.LOG_LEVEL = Log.DEBUG
        WebView.setWebContentsDebuggingEnabled(false)
        // Subclasses choose the splash screen by overriding getSplashActivityClass.
        SplashActivityProvider.splashActivity = getSplashActivityClass()
        super.onCreate()
        Timber.d("App was created")
        // A process whose name differs from appId(), such as a secondary process of the app, skips
        // config, SDK and helper setup entirely. The logging, terms listener and accuracy steps
        // below still run in it.
        provideFlavorHelperInitInterface().run {
            val appProcessName = getAppProcessName()
            if (appId() == appProcessName) {
                initMainAppProcess(this)
            }
        }

        // FlavorHelper is initialized inside initMainAppProcess, which runs before this check in
        // the main process.
        if (FlavorHelper.getInstance().isCrashLogEnabled) {
            Timber.plant(FlavorHelper.getInstance().getLoggingTree(this))
        }

        // On acceptance, the deferred logging tree, location provider and geofence detector are
        // enabled; the as? casts skip any that are not deferred types. Reading locationProvider
        // here builds it if it was not built yet.
        TermsAndPolicyAcceptedListenerProvider.listeners.add(object : TermsAndPolicyAcceptedListener {
            override fun notifyAboutAccepted() {
                (FlavorHelper.getInstance().getLoggingTree(this@BaseApp) as? DeferredCalretraTimberTree)
                    ?.enable()
                (locationProvider as? DeferredLocationProvider)
                    ?.enable()
                (geofenceDetector as? DeferredGeofenceDetector)
                    ?.enable()
            }
        })
        setLocationAccuracyForActivityBehavior()
    }

    /**
     * Hands each manager of the new session to its helper, then adds a 1D barcode resolver that
     * reports to resolverListener. It relies on SdkProvider having been given the SDK in
     * initCalretraSdk, and each call adds one more resolver to the shared processor.
     */
    override fun onInitializationSuccess(
        calretraSession: CalretraSession,
        partnerId: String,
        entityId: String
    ) {
        // Touching these lazy helpers here creates any that are not built yet, together with their
        // providers.
        merchantsHelper.merchantManager = calretraSession.merchantManager
        productManagerHelper.setProductManager(calretraSession.productManager)
        checkoutManagerHelper.setCheckoutManager(calretraSession.checkoutManagerV2)
        paymentOptionManagerHelper.setPaymentOptionManager(calretraSession.paymentOptionManager)
        addressBookManagerHelper.setAddressbookManager(calretraSession.addressbookManager)
        walletManagerHelper.setWalletManager(WalletManagerWrapper(calretraSession.walletManager))
        phoneBookManagerHelper.setPhonebookManager(calretraSession.phonebookManager)
        userActivityManagerHelper.setUserActivityManager(calretraSession.userActivityManager)
        customerProfileManagerHelper.setCustomerProfileManager(calretraSession.customerProfileManager)
        triggerManagerHelper.setTriggerManager(calretraSession.triggerManager)
        val scanResultProcessor = ScanResultProcessorProvider.getScanResultProcessor()
        val barcode1dResolver = Barcode1dResolver(
            SdkProvider.getInstance().sdk.httpClient,
            partnerId, entityId, 20
        ).apply {
            addResolverListener(resolverListener)
        }
        scanResultProcessor.addResolver(barcode1dResolver)
    }

    /**
     * Guards initUser; it is internal, so other code in the module can read or reset it.
     */
    internal var initialized = false

    /**
     * The flag is set before the null check, so a first call with a null session still uses it up,
     * and later calls load nothing while the flag stays true.
     */
    fun initUser(session: CalretraSession?, customerProfile: CustomerProfile) {
        // Only this function should check initialized flag
        if (!initialized) {
            initialized = true
            session?.let {
                getUserData(it, customerProfile)
            }
        }
    }

    /**
     * Uses the profile passed in when there is one; otherwise fetches it from the session's
     * profile manager.
     */
    private fun getUserData(session: CalretraSession, customerProfile: CustomerProfile?) {
        if (customerProfile == null) {
            Timber.d("getUserData:customer profile is null")
            attemptToGetCustomerProfile(session)
        } else {
            customerProfileHelper.setCustomerProfile(customerProfile)
        }
    }

    /**
     * Clears the helper caches, the profile, and the default and DataContainer preference files;
     * the global preferences file and the initialized flag are left as they are.
     */
    open fun clearUserData() {
        checkoutManagerHelper.clear()
        addressBookManagerHelper.clear()
        walletManagerHelper.clear()
        customerProfileHelper.setCustomerProfile(null)
        phoneBookManagerHelper.clear()
        sharedPreferenceProvider.removeAllData()
        sharedPreferenceProviderTag.removeAllData()
        userActivityManagerHelper.clearData()
    }

    private fun attemptToGetCustomerProfile(session: CalretraSession) {
        // On success the fetched profile is stored in customerProfileHelper; errors are only
        // logged, and the helper keeps whatever it held.
        session.customerProfileManager.get(object : CustomerProfileCallback() {
            override fun onGetSuccess(customerProfile: CustomerProfile?) {
                Timber.i("customerProfile on start: ${customerProfile!!.entityToJson()}")
                customerProfileHelper.setCustomerProfile(customerProfile)
            }

            override fun onError(error: CalretraError) {
                Timber.e(error.ioException, error.message)
                ErrorUtils.printFailure(error)
            }
        })
    }

    protected fun getAppProcessName(): String {
        // From Android P the platform gives the process name; before it, /proc is read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        // /proc/<pid>/cmdline holds NUL-separated arguments. Reading stops at the first 0 byte or
        // at end of stream (-1), which yields just the process name, and ISO-8859-1 maps each byte
        // to one char.
        return BufferedReader(
            InputStreamReader(
                FileInputStream("/proc/" + Process.myPid() + "/cmdline"),
                "iso-8859-1"
            )
        ).use { bufferedReader ->
            StringBuilder().apply {
                var c: Int
                while (bufferedReader.read().also { c = it } > 0) {
                    append(c.toChar())
                }
            }.toString()
        }
    }

    /**
     * Failure is only logged; nothing is reset or retried here.
     */
    override fun onInitializationFailure(calretraError: CalretraError) {
        Timber.e(calretraError.ioException, calretraError.message)
    }

    /**
     * Accepts only application initialization process.  After that create graph of
     * initialized dependencies.
     */
    open fun initMainAppProcess(flavorHelperInitInterface: FlavorHelper.FlavorHelperInitInterface) {
        // Order matters below. Remote config is read later by setRequiredPermissions. FlavorHelper
        // is initialized before initRua and initCalretraSdk ask it for the logging tree and the
        // failure listener. The RUA manager exists before the auth request provider that wraps it.
        CalretraRemoteConfig.init(provideConfigReader())
        FlavorHelper.getInstance().init(flavorHelperInitInterface)
        // Reading triggerManagerHelper here creates it, which fixes its host verificator from this
        // point on.
        DeepLinkingUtils.triggerManagerHelper = triggerManagerHelper

        // One token holder backs both RUA and the access-token flow given to initRxpSdk, so both
        // work from the same tokens stored in the default preferences.
        val calretraTokenHolder = TokenHolderImpl(sharedPreferenceProvider)
        val baseRua = initRua(
            flavorHelperInitInterface.ruaEndpoint(), flavorHelperInitInterface.calretraSdkApiKey(),
            calretraTokenHolder
        )
        // The same provider signs SDK requests and, through CalretraAuthenticator, answers 401s on
        // whatever client initRxpSdk attaches it to.
        val calretraAuthRequestProvider = RuaAuthRequestProvider(baseRua)
        val rxpAuth = CalretraAuthenticator(calretraAuthRequestProvider)
        initCalretraSdk(
            flavorHelperInitInterface.calretraSdkApiKey(), flavorHelperInitInterface.calretraSdkEnv(),
            calretraAuthRequestProvider
        )
        initRxpSdk(
            flavorHelperInitInterface.calretraSdkApiKey(), rxpAuth,
            calretraTokenHolder.observeAccessTokenAsFlow()
        )

        initDependencyProvider(flavorHelperInitInterface)
        // The login navigation controller starts with an empty list of web pages.
        LoginFragmentGetStarted.LoginInternalNavigationControllerProvider.controller =
            LoginFragmentGetStarted.LoginInternalNavigationController(LinkedList<LoginFragmentGetStarted.WebPage>())
        // The same PermissionUtils instance is published, gets the result listener and later
        // receives the list of required permissions.
        val permissionHelper = PermissionUtils(this)
        PermissionHelperProvider.permissionHelper = permissionHelper
        CountryLoader.init(addressBookManagerHelper)
        EmailValidator.init(applicationContext.resources)
        PhoneNumberValidator.init(PhoneNumberUtil.createInstance(this))
        // The result listener is added before location is considered, so later prompts can start
        // the provider once permission is granted.
        handlePermissionsResult(permissionHelper)
        // Location starts now only if the location permission is granted and storage write is
        // either granted or not needed; otherwise the permission listener starts it after a later
        // grant.
        if (LocationHelper.isLocationPermissionGranted(this)
            && isWritePermissionGrantedOrNotRequired(locationProvider)
        ) {
            Timber.d("Location and write permission already granted starting locationProvider")
            locationProvider.start()
        }
        // Registered whether or not the provider was started;
        // setLocationAccuracyForActivityBehavior reads it back at the end of onCreate.
        LocationDependencyProvider.init(locationProvider)
        setRequiredPermissions(permissionHelper)
        // Accessing alertHelper and notificationCenterHelper here builds them for the geofence
        // listener.
        GeozoneNotificationCallbackHelper.getInstance().addCallback(
            GeofenceListener(
                applicationContext,
                alertHelper,
                notificationCenterHelper
            )
        )
        //init loginUtils
        LoginUtilsProvider.loginUtils = loginUtils
        //init ActionBarIconsController
        ActionBarIconsControllerProvider.controller = object : ActionBarIconsController {
            override var isBackIconVisible = true
            override var isNotificationIconVisible = true
            override var isCartIconVisible = true
        }
        //init error handler
        ErrorHandlerProvider.handler = ErrorHandler()
    }

    /**
     * Location prompts are required only while remote config "tutorial_enabled" is false, and
     * write prompts only when the provider needs external storage; for example, an enabled
     * tutorial and no storage need give an empty array. The value is read through
     * RemoteConfigHelper, so CalretraRemoteConfig.init must have run first.
     */
    private fun setRequiredPermissions(permissionHelper: PermissionUtils) {
        val writeExternalStoragePermissionRequired =
            locationProvider.isWriteExternalStoragePermissionRequired
        permissionHelper.setRequiredPermissions(
            (if (!RemoteConfigHelper.`is`("tutorial_enabled"))
                PermissionUtils.locationPermissions else arrayOf<PermissionUtils.PermissionPrompt>()) +
                    (if (writeExternalStoragePermissionRequired)
                        PermissionUtils.writePermissions else arrayOf<PermissionUtils.PermissionPrompt>())
        )
    }

    private fun handlePermissionsResult(permissionHelper: PermissionUtils) {
        permissionHelper.addOnRequestPermissionsResultListener(object :
            OnRequestPermissionsResultListener {
            override fun onRequestPermissionsResult(
                activity: Activity,
                requestCode: Int,
                permissions: Array<String>,
                grantResults: IntArray
            ) {
                // Permission state is checked afresh instead of being read from grantResults, so
                // the provider starts only when the location permission and any needed storage
                // permission are both held.
                for (permission in permissions) {
                    if (ACCESS_FINE_LOCATION == permission || WRITE_EXTERNAL_STORAGE == permission) {
                        val writeExternalStoragePermGranted =
                            isWritePermissionGrantedOrNotRequired(locationProvider)
                        if (LocationHelper.isLocationPermissionGranted(this@BaseApp)
                            && writeExternalStoragePermGranted
                        ) {
                            Timber.d("$permission granted starting locationProvider")
                            locationProvider.start()
                        }
                    }
                    // The background-location branch only logs.
                    if (locationHelper.lastKnownLocation != null
                        && Manifest.permission.ACCESS_BACKGROUND_LOCATION == permission
                        && permissionHelper.isBackgroundLocationPermissionGranted()) {
                        Timber.d("Background permission granted schedule refresh")
                    }
                }
            }
        })
    }

    private fun initDependencyProvider(flavorHelperInitInterface: FlavorHelper.FlavorHelperInitInterface) {
        val splashNavigatorFactory = SplashNavigatorFactory { activity -> SplashNavigatorImpl(activity) }
        val contentScreenNavigatorFactory = ContentScreenNavigatorFactory {
            // Any activity other than a ContentActivity makes the factory throw
            // IllegalArgumentException instead of reaching the subclass's
            // getContentScreenNavigatorImpl.
            if (it !is ContentActivity) {
                throw IllegalArgumentException("ContentActivity required, provided: $it")
            }
            getContentScreenNavigatorImpl(it)
        }
        // Registers the app data provider, the six navigator factories, the flavor's map view
        // factory and the message cache in one call.
        DependencyProvider.getInstance().init(
            appDataProvider,
            splashNavigatorFactory,
            contentScreenNavigatorFactory,
            addAddressNavigatorFactory,
            addPaymentCardNavigatorFactory,
            loginNavigatorFactory,
            this.agreementsNavigator,
            flavorHelperInitInterface.mapViewFactory(),
            notificationMessagesCache
        )
    }


    /**
     * True when the provider needs no external storage, so in that case only the location
     * permission decides whether it starts.
     */
    private fun isWritePermissionGrantedOrNotRequired(provider: LocationProvider): Boolean {
        return !provider.isWriteExternalStoragePermissionRequired
                ||
                PermissionChecker.checkSelfPermission(
                    this,
                    WRITE_EXTERNAL_STORAGE
                ) == PermissionChecker.PERMISSION_GRANTED
    }

    /**
     * Starts the provider without checking permissions first.
     */
    fun restartLocationProvider() {
        locationProvider.start()
    }

    /**
     * Receives resolved content whose type is neither URL_TRIGGER nor SSP_TRIGGER.
     */
    open fun handleOnResolvedContent(
        uuid: UUID,
        scanResultResolver: ScanResultResolver,
        resolvedContent: ResolvedContent
    ) {
        //empty callback
    }


    abstract fun provideFlavorHelperInitInterface(): FlavorHelper.FlavorHelperInitInterface
    /**
     * CalretraRemoteConfig.init initializes the returned reader at the start of
     * initMainAppProcess.
     */
    abstract fun provideConfigReader(): ConfigReader
    abstract fun getContentScreenNavigatorImpl(contentActivity: ContentActivity): ContentScreenNavigator

    /**
     * OkHttp calls authenticate when a response asks for credentials, such as a 401. This retries
     * at most once with fresh headers from the auth request provider, and returns null to give up.
     */
    class CalretraAuthenticator(
        private val authRequestProvider: CalretraSDK.AuthRequestProvider
    ) : Authenticator {
        override fun authenticate(route: Route?, response: Response): Request? {

            // For example, the first 401 has no prior response, so the count is 1 and a retry is
            // built. If that retry is also rejected, its response carries the first as prior, the
            // count becomes 2, and null stops the loop.
            if (responseCount(response) > 1) {
                return null
            }

            val authRequest = authRequestProvider.authRequest
            // When the auth request fails, null is returned, so OkHttp hands the original error
            // response to the caller.
            if (authRequest.isSuccessful) {
                val header = authRequest.headersMap
                val builder = response.request.newBuilder()
                // Each header replaces any same-named header on the rejected request; a null map
                // retries with the original headers unchanged.
                header?.let {
                    for ((key, value) in header) {
                        builder.header(key, value)
                    }
                }

                return builder.build()
            }
            return null
        }

        /**
         * Counts this response plus every earlier one linked through priorResponse, including
         * those from redirects.
         */
        private fun responseCount(response: Response?): Int {
            return if (response == null) 0 else 1 + responseCount(response.priorResponse)
        }

    }

    /**
     * Default splash screen, read by onCreate before super.onCreate.
     */
    open fun getSplashActivityClass(): Class<*> {
        return SplashActivity::class.java
    }
}
