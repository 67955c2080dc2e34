/*
 * Process-wide configuration holder for the current build: init copies most scalar settings from a
 * FlavorHelperInitInterface delegate into fields, and the getters return those cached copies.
 * Fragment factories, the HTTP failure listener and the launcher icon are not cached but forwarded
 * to the delegate on every call. The logging tree is created by the delegate on first request and
 * then reused. init must run first: before it the cached getters return false, 0 or null, and
 * every forwarding method throws NullPointerException because the delegate field is still null.
 */
package com.calretra.demo;

import android.content.Context;

import com.calretra.common.logs.CalretraTimberTree;
import com.calretra.demo.content.assets.AssetData;
import com.calretra.demo.content.base.BaseFragment;
import com.calretra.demo.content.common.MapViewFactory;
import com.calretra.demo.utilities.AddressFormOption;
import com.calretra.demo.utilities.QuickPassMode;
import com.calretra.sdk.api.HttpCallFailureListener;

public class FlavorHelper {

    /**
     * Created eagerly when the class loads, so getInstance never returns null, though the values
     * stay unset until init runs.
     */
    private static final FlavorHelper ourInstance = new FlavorHelper();

    /**
     * Kept after init because the forwarding methods and getLoggingTree call it later, not only
     * during init.
     */
    private FlavorHelperInitInterface flavorHelperInitInterface;

    private boolean isChinaFlavor;
    /**
     * Holds the int the delegate returns from currencyString; MyFlavorHelperInitInterface supplies
     * a string resource id here.
     */
    private int currencyString;
    /**
     * The two order summary ints are passed through as given; MyFlavorHelperInitInterface returns
     * 0 for both.
     */
    private int orderSummaryButtonString;
    private int orderSummaryAssetString;
    private String weChatAppId;
    private QuickPassMode quickPassMode;
    private String appId;
    private String versionName;
    private AddressFormOption addressFormOption;
    private String environment;
    private String masterCountries;
    private String defaultCountry;
    private String preferredCountries;
    private boolean enableMobileVerification;
    private boolean crashLogEnabled;
    private boolean errorDisplayingEnabled;
    private int backgroundRes;
    /**
     * Not set by init; stays null until the first getLoggingTree call creates it.
     */
    private CalretraTimberTree loggingTree;
    private String deepLinkingPathPrefix;
    private CustomResources customResources;
    private boolean isBranchIoSupported;
    private boolean isBranchIoInTestMode;
    private boolean isRichPricingSupported;

    public static FlavorHelper getInstance() {
        return ourInstance;
    }

    private FlavorHelper() {
    }

    /**
     * Package-private, so only code in com.calretra.demo can configure it. Calling it again
     * overwrites every cached value and the delegate, but keeps a logging tree that was already
     * created.
     */
    void init(FlavorHelperInitInterface flavorHelperInitInterface) {

        // Stored before the values are read so the delegate stays available to the methods that
        // forward to it.
        this.flavorHelperInitInterface = flavorHelperInitInterface;

        // Each value is read from the delegate once here, so the getters keep returning these
        // copies even if the delegate would now answer differently; for example, strings the
        // implementation looks up through its context are fixed at init time.
        isChinaFlavor = flavorHelperInitInterface.isChinaFlavor();
        currencyString = flavorHelperInitInterface.currencyString();
        orderSummaryButtonString = flavorHelperInitInterface.orderSummaryButtonString();
        orderSummaryAssetString = flavorHelperInitInterface.orderSummaryAssetString();
        weChatAppId = flavorHelperInitInterface.weChatAppId();
        quickPassMode = flavorHelperInitInterface.quickPassMode();
        appId = flavorHelperInitInterface.appId();
        versionName = flavorHelperInitInterface.versionName();
        addressFormOption = flavorHelperInitInterface.addressFormOption();
        environment = flavorHelperInitInterface.environment();
        masterCountries = flavorHelperInitInterface.masterCountries();
        defaultCountry = flavorHelperInitInterface.defaultCountry();
        preferredCountries = flavorHelperInitInterface.preferredCountries();
        enableMobileVerification = flavorHelperInitInterface.enableMobileVerification();
        crashLogEnabled = flavorHelperInitInterface.isCrashLogEnabled();
        errorDisplayingEnabled = flavorHelperInitInterface.isErrorDisplayingEnabled();
        backgroundRes = flavorHelperInitInterface.getBackgroundRes();
        deepLinkingPathPrefix = flavorHelperInitInterface.getDeepLinkingPathPrefix();
        customResources = flavorHelperInitInterface.getCustomResources();
        isBranchIoSupported = flavorHelperInitInterface.isBranchIoSupported();
        isBranchIoInTestMode = flavorHelperInitInterface.isBranchIoInTestMode();
        isRichPricingSupported = flavorHelperInitInterface.isRichPricingSupported();

    }

    /**
     * Deprecated here as on the interface method it mirrors.
     */
    @Deprecated
    public boolean isChinaFlavor() {
        return isChinaFlavor;
    }

    public int getCurrencyStringForFlavor() {
        return currencyString;
    }

    public int getOrderSummaryButtonString() {
        return orderSummaryButtonString;
    }

    public int getOrderSummaryAssetString() {
        return orderSummaryAssetString;
    }

    public String getWeChatAppId() {
        return weChatAppId;
    }

    public QuickPassMode getQuickPassMode() {
        return quickPassMode;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Prefixes the cached version, so "1.22.2-fp" becomes "v1.22.2-fp"; before init the
     * concatenation yields "vnull".
     */
    public String getVersionDisplayName() {
        return "v" + versionName;
    }

    public AddressFormOption getAddressFormOption() {
        return addressFormOption;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getMasterCountries() {
        return masterCountries;
    }

    public String getDefaultCountry() {
        return defaultCountry;
    }

    public String getPreferredCountries() {
        return preferredCountries;
    }

    public boolean enableMobileVerification() {
        return enableMobileVerification;
    }

    public boolean isCrashLogEnabled() {
        return crashLogEnabled;
    }

    public boolean isErrorDisplayingEnabled() {
        return errorDisplayingEnabled;
    }

    public boolean isBranchIoSupported() {
        return isBranchIoSupported;
    }

    public boolean isBranchIoInTestMode() {
        return isBranchIoInTestMode;
    }

    public boolean isRichPricingSupported() {
        return isRichPricingSupported;
    }

    /**
     * Asks the delegate on every call, so the implementation decides whether a new fragment is
     * built each time or null is returned; MyFlavorHelperInitInterface returns null.
     */
    public BaseFragment assetReaderFragment(AssetData assetData) {
        return flavorHelperInitInterface.assetReaderFragment(assetData);
    }

    public BaseFragment topupFragment() {
        return flavorHelperInitInterface.topupFragment();
    }

    public BaseFragment topupConfirmationFragment() {
        return flavorHelperInitInterface.topupConfirmationFragment();
    }

    /**
     * Named for success but delegates to topupResultFragment on the interface.
     */
    public BaseFragment topupSuccessFragment() {
        return flavorHelperInitInterface.topupResultFragment();
    }

    public BaseFragment userActivityFragment() {
        return flavorHelperInitInterface.userActivityFragment();
    }

    public BaseFragment userActivityOrderDetailsFragment() {
        return flavorHelperInitInterface.userActivityOrderDetailsFragment();
    }

    /**
     * Returns a class rather than an instance, leaving construction to the caller.
     */
    public Class<? extends BaseFragment> moreFragment() {
        return flavorHelperInitInterface.moreFragment();
    }

    public Class<? extends BaseFragment> onboardingFragment() {
        return flavorHelperInitInterface.onboardingFragment();
    }

    public Class<? extends BaseFragment> customMallFragment() {
        return flavorHelperInitInterface.customMallFragment();
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public String getDeepLinkingPathPrefix() {
        return deepLinkingPathPrefix;
    }

    /**
     * Lazy: the context is passed to the delegate only on a call that finds no cached tree; later
     * calls return the cached tree and ignore their argument.
     */
    public CalretraTimberTree getLoggingTree(Context context) {
        if (loggingTree == null) {
            loggingTree = flavorHelperInitInterface.getLoggingTree(context);
        }

        return loggingTree;
    }

    public HttpCallFailureListener getHttpCallFailureListener() {
        return flavorHelperInitInterface.getHttpCallFailureListener();
    }

    public int launcherIcon() {
        return flavorHelperInitInterface.launcherIcon();
    }

    /**
     * Returns the one object captured at init, although MyFlavorHelperInitInterface builds a new
     * anonymous CustomResources each time it is asked.
     */
    public CustomResources getCustomResources() {
        return customResources;
    }

    /**
     * Contract a build implements to configure FlavorHelper; init reads many of these values once,
     * while the fragment, listener, launcher icon and logging tree methods are called later
     * through the getters.
     */
    public interface FlavorHelperInitInterface {

        @Deprecated
        boolean isChinaFlavor();

        String calretraSdkApiKey();

        String calretraSdkEnv();

        int currencyString();

        int orderSummaryButtonString();

        int orderSummaryAssetString();

        String environment();

        String versionName();

        String weChatAppId();

        QuickPassMode quickPassMode();

        String ruaEndpoint();

        AddressFormOption addressFormOption();

        String masterCountries();

        String defaultCountry();

        String preferredCountries();

        boolean enableMobileVerification();

        BaseFragment assetReaderFragment(AssetData assetData);

        BaseFragment topupFragment();

        BaseFragment topupConfirmationFragment();

        BaseFragment topupResultFragment();

        BaseFragment userActivityFragment();

        BaseFragment userActivityOrderDetailsFragment();

        Class<? extends BaseFragment> onboardingFragment();

        int dialogFragmentId();

        String appId();

        boolean isCrashLogEnabled();

        boolean isErrorDisplayingEnabled();

        int getBackgroundRes();

        /**
         * Called by FlavorHelper only while its cached tree is null, so normally once per process.
         */
        CalretraTimberTree getLoggingTree(Context context);

        MapViewFactory mapViewFactory();

        HttpCallFailureListener getHttpCallFailureListener();

        String getDeepLinkingPathPrefix();

        CustomResources getCustomResources();

        Class<? extends BaseFragment> moreFragment();

        Class<? extends BaseFragment> customMallFragment();

        boolean isBranchIoSupported();

        boolean isBranchIoInTestMode();

        boolean isRichPricingSupported();

        int launcherIcon();

    }

}
