/*
 * Supplies one build's configuration to FlavorHelper. Most answers are fixed constants. The
 * endpoint strings come from JVM system properties with built-in defaults, the country strings are
 * string resources resolved through the stored context, and two values come from FlavorUtils.
 * Several fragment and listener methods return null, and the logging method returns a tree that
 * defers building its Sentry tree.
 */
package com.calretra.demo;

import android.content.Context;

import com.calretra.common.logs.CalretraTimberTree;
import com.calretra.common.logs.sentry.SentryTimberTree;
import com.calretra.demo.content.DeferredCalretraTimberTree;
import com.calretra.demo.content.assets.AssetData;
import com.calretra.demo.content.base.BaseFragment;
import com.calretra.demo.content.common.MapViewFactory;
import com.calretra.demo.content.useractivity.UserActivityFragment;
import com.calretra.demo.presentation.OnboardingFragment;
import com.calretra.demo.utilities.AddressFormOption;
import com.calretra.demo.utilities.FlavorUtils;
import com.calretra.demo.utilities.QuickPassMode;
import com.calretra.demo.views.map.AmapMapFactoryImpl;
import com.calretra.sdk.api.HttpCallFailureListener;

class MyFlavorHelperInitInterface implements FlavorHelper.FlavorHelperInitInterface {

    /**
     * Used only by the country methods; they resolve resources when called, so FlavorHelper.init
     * fixes them for the configuration in effect then.
     */
    private final Context context;

    MyFlavorHelperInitInterface(Context context) {
        this.context = context;
    }

    @Override
    public boolean isChinaFlavor() {
        return true;
    }

    @Override
    public String calretraSdkApiKey() {
        return "YOUR_API_KEY";
    }

    @Override
    public String calretraSdkEnv() {
        // System.getProperty returns the default when the property is unset; environment reads the
        // same key and default, so both agree unless the property changes between calls.
        return System.getProperty("calretra.api.url", "https://api.vendor.example/api");
    }

    @Override
    public int currencyString() {
        return R.string.currency_china;
    }

    @Override
    public int orderSummaryButtonString() {
        return 0;
    }

    @Override
    public int orderSummaryAssetString() {
        return 0;
    }

    @Override
    public String environment() {
        return System.getProperty("calretra.api.url", "https://api.vendor.example/api");
    }

    @Override
    public String versionName() {
        return "1.22.2-fp";
    }

    @Override
    public String weChatAppId() {
        return FlavorUtils.getWeChatAppId();
    }

    @Override
    public QuickPassMode quickPassMode() {
        return FlavorUtils.getQuickPassMode();
    }

    @Override
    public String ruaEndpoint() {
        // Uses its own property key, so it can be overridden separately from the API URL.
        return System.getProperty("calretra.rua.url", "https://rua.vendor.example/v2");
    }

    @Override
    public AddressFormOption addressFormOption() {
        return AddressFormOption.CHINA;
    }

    @Override
    public String masterCountries() {
        return context.getString(R.string.master_countries);
    }

    @Override
    public String defaultCountry() {
        return context.getString(R.string.default_country);
    }

    @Override
    public String preferredCountries() {
        return context.getString(R.string.preferred_countries_none);
    }

    @Override
    public boolean enableMobileVerification() {
        return true;
    }

    @Override
    public BaseFragment assetReaderFragment(AssetData assetData) {
        // Null here passes straight through FlavorHelper.assetReaderFragment, and the topup and
        // order detail methods below do the same, so callers receive null.
        return null;
    }

    @Override
    public BaseFragment topupFragment() {
        return null;
    }

    @Override
    public BaseFragment topupConfirmationFragment() {
        return null;
    }

    @Override
    public BaseFragment topupResultFragment() {
        return null;
    }

    @Override
    public BaseFragment userActivityFragment() {
        // A new fragment per call, since FlavorHelper forwards every userActivityFragment request
        // here.
        return new UserActivityFragment();
    }

    @Override
    public BaseFragment userActivityOrderDetailsFragment() {
        return null;
    }

    @Override
    public Class<? extends BaseFragment> onboardingFragment() {
        return OnboardingFragment.class;
    }

    @Override
    public int dialogFragmentId() {
        return R.id.dialog_fragment;
    }

    @Override
    public String appId() {
        return "fup.calretra.app";
    }

    @Override
    public boolean isCrashLogEnabled() {
        // Crash logging is on while on-screen error display is off; FlavorHelper caches both at
        // init.
        return true;
    }

    @Override
    public boolean isErrorDisplayingEnabled() {
        return false;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.splash_bg_fup;
    }

    @Override
    public CalretraTimberTree getLoggingTree(Context context) {
        // The Sentry tree is built inside a lambda, so it is not constructed here;
        // DeferredCalretraTimberTree decides when to create it. The lambda captures the context
        // parameter, not the field.
        return new DeferredCalretraTimberTree(() -> new SentryTimberTree(context));
    }

    @Override
    public MapViewFactory mapViewFactory() {
        // Returns a shared singleton instead of a new factory.
        return AmapMapFactoryImpl.INSTANCE;
    }
    @Override
    public HttpCallFailureListener getHttpCallFailureListener() {
        // FlavorHelper.getHttpCallFailureListener passes this null on to its callers.
        return null;
    }

    @Override
    public String getDeepLinkingPathPrefix() {
        return "/instant";
    }

    @Override
    public CustomResources getCustomResources() {
        // Builds a fresh anonymous instance per call; FlavorHelper keeps the one it got during
        // init. Each method returns a fixed int id.
        return new CustomResources() {
            @Override
            public int getBuyLayoutColorBackground() {
                return R.color.buy_layout_cart_button_background;
            }

            @Override
            public int getBuyLayoutColorTop() {
                return R.color.buy_layout_background;
            }

            @Override
            public int pullToRefreshTint() {
                return R.color.colorPrimary;
            }
        };
    }

    @Override
    public Class<? extends BaseFragment> moreFragment() {
        // MoreFragmentFup is referenced without an import, so it lives in this package.
        return MoreFragmentFup.class;
    }

    @Override
    public Class<? extends BaseFragment> customMallFragment() {
        // Null, so FlavorHelper.customMallFragment returns null for this build.
        return null;
    }

    @Override
    public boolean isBranchIoSupported() {
        // All three feature flags are off for this build; FlavorHelper caches them at init.
        return false;
    }

    @Override
    public boolean isBranchIoInTestMode() {
        return false;
    }

    @Override
    public boolean isRichPricingSupported() {
        return false;
    }

    @Override
    public int launcherIcon() {
        return R.mipmap.ic_launcher;
    }
}
