/*
 * Implements AppDataProvider for the demo app around one BaseApp. The constructor builds the
 * objects this class owns in a fixed order and reads the merchants helper and shared preference
 * provider from BaseApp on the way, so BaseApp must have those ready before it creates this class.
 * After that, each getter either returns one of the final fields or forwards to a BaseApp getter
 * on every call. The nested AndroidStringProvider turns resource ids into text through the
 * application context.
 */
package com.calretra.demo;

import android.content.Context;

import com.calretra.common.StringDependencyProvider;
import com.calretra.common.StringProvider;
import com.calretra.common.ToastProvider;
import com.calretra.common.ToastProviderImpl;
import com.calretra.common.dataprovider.UserProvider;
import com.calretra.common.dataprovider.affiliate.AffiliateProvider;
import com.calretra.common.dataprovider.affiliate.AffiliateProviderImpl;
import com.calretra.common.dataprovider.entity.EntityProvider;
import com.calretra.common.dataprovider.payment.PaymentMethodProvider;
import com.calretra.common.dataprovider.phone.PhoneProvider;
import com.calretra.common.dataprovider.scan.AudioDetectProvider;
import com.calretra.common.dataprovider.tutorial.TutorialProvider;
import com.calretra.common.notification.NotificationController;
import com.calretra.common.notification.NotificationControllerImpl;
import com.calretra.demo.content.addressbook.AddressBookManagerHelper;
import com.calretra.demo.content.alerts.AlertHelper;
import com.calretra.demo.content.alerts.NotificationCenterHelper;
import com.calretra.demo.content.helper.CheckoutManagerHelper;
import com.calretra.demo.content.helper.CustomerProfileHelper;
import com.calretra.demo.content.helper.CustomerProfileManagerHelper;
import com.calretra.demo.content.helper.MerchantsHelper;
import com.calretra.demo.content.helper.PaymentOptionManagerHelper;
import com.calretra.demo.content.helper.ProductManagerHelper;
import com.calretra.demo.content.helper.TriggerManagerHelper;
import com.calretra.demo.content.paymentsmethod.WalletManagerHelper;
import com.calretra.demo.content.phonebook.PhoneBookManagerHelper;
import com.calretra.demo.content.useractivity.UserActivityManagerHelper;
import com.calretra.demo.utilities.CurrencyHelper;
import com.calretra.demo.utilities.CurrencyHelperImpl;
import com.calretra.demo.utilities.CurrencyProviderImpl;
import com.calretra.sdk.CalretraInterface;
import com.calretra.sdk.location.LocationHelper;

/**
 * Hands out the helpers and providers that BaseApp owns; BaseApp's are its protected members, read
 * here from the same package. The string, toast, currency, affiliate and notification providers are
 * made here once, and the string provider is also given to StringDependencyProvider.
 */
class AppDataProviderImpl implements AppDataProvider {

    /**
     * Source of every forwarded helper, and the Context handed to the objects built in the
     * constructor.
     */
    private final BaseApp app;
    /**
     * The fields from here down are assigned once in the constructor, so their getters return the
     * same objects for the life of this instance.
     */
    private final StringProvider stringProvider;
    private final ToastProvider toastProvider;
    private final CurrencyHelper currencyHelper;
    private final AffiliateProvider affiliateProvider;
    private final NotificationController notificationController;
    private final UserSessionInterface userSessionInterface;
    private final CalretraInterface calretraInterface;

    AppDataProviderImpl(BaseApp app) {
        this.app = app;
        stringProvider = new AndroidStringProvider(app);
        // A static slot. It is filled before the other providers below are made, so any of them
        // that reads it while being built sees this instance. Each new AppDataProviderImpl
        // overwrites it.
        StringDependencyProvider.stringProvider = stringProvider;
        toastProvider = new ToastProviderImpl(app);
        // Merchants without a currency symbol fall back to the flavor's currency.
        currencyHelper = new CurrencyHelperImpl(new CurrencyProviderImpl(app.getMerchantsHelper(),
                app.getString(FlavorHelper.getInstance().getCurrencyStringForFlavor())));
        // The shared preference provider is fetched once here and handed in, so BaseApp must have
        // created it before this constructor runs.
        affiliateProvider = new AffiliateProviderImpl(app.getSharedPreferenceProvider());
        notificationController = new NotificationControllerImpl(app);
        // The session and SDK interfaces are made last and take the whole app rather than single
        // helpers.
        userSessionInterface = new UserSessionInterfaceImpl(app);
        calretraInterface = new CalretraInterfaceImpl(app);
    }

    @Override
    public Context getContext() {
        // BaseApp is returned as the Context, never an activity, so whoever holds it does not keep
        // a screen in memory.
        return app;
    }

    @Override
    public CalretraInterface getCalretraInterface() {
        return calretraInterface;
    }

    @Override
    public UserSessionInterface getUserSessionInterface() {
        return userSessionInterface;
    }

    @Override
    public StringProvider getStringProvider() {
        return stringProvider;
    }

    @Override
    public ToastProvider getToastProvider() {
        return toastProvider;
    }

    @Override
    public UserProvider getUserProvider() {
        // Not cached: each call asks BaseApp, as do the other forwarding getters below.
        return app.getUserProvider();
    }

    @Override
    public PhoneProvider getPhoneProvider() {
        return app.getPhoneProvider();
    }

    @Override
    public EntityProvider getEntityProvider() {
        return app.getEntityProvider();
    }

    @Override
    public TutorialProvider getTutorialProvider() {
        return app.getTutorialProvider();
    }

    @Override
    public AudioDetectProvider getAudioDetectProvider() {
        return app.getAudioDetectProvider();
    }

    @Override
    public AffiliateProvider getAffiliateProvider() {
        // Owned here, unlike its neighbours, which come from BaseApp.
        return affiliateProvider;
    }

    @Override
    public PaymentMethodProvider getPaymentMethodProvider() {
        return app.getPaymentMethodProvider();
    }

    @Override
    public LocationHelper getLocationHelper() {
        return app.getLocationHelper();
    }

    @Override
    public CurrencyHelper getCurrencyHelper() {
        // Owned here. The flavor currency it falls back on was turned into a string once, at
        // construction, in the locale that was current then.
        return currencyHelper;
    }

    @Override
    public AlertHelper getAlertHelper() {
        return app.getAlertHelper();
    }

    @Override
    public NotificationCenterHelper getNotificationCenterHelper() {
        return app.getNotificationCenterHelper();
    }

    @Override
    public TriggerManagerHelper getTriggerManagerHelper() {
        return app.getTriggerManagerHelper();
    }

    @Override
    public CheckoutManagerHelper getCheckoutManagerHelper() {
        return app.getCheckoutManagerHelper();
    }

    @Override
    public CustomerProfileHelper getCustomerProfileHelper() {
        return app.getCustomerProfileHelper();
    }

    @Override
    public CustomerProfileManagerHelper getCustomerProfileManagerHelper() {
        return app.getCustomerProfileManagerHelper();
    }

    @Override
    public MerchantsHelper getMerchantsHelper() {
        // Returns BaseApp's current helper, which could differ from the one captured inside
        // currencyHelper if BaseApp ever replaced it.
        return app.getMerchantsHelper();
    }

    @Override
    public AddressBookManagerHelper getAddressBookManagerHelper() {
        return app.getAddressBookManagerHelper();
    }

    @Override
    public PaymentOptionManagerHelper getPaymentOptionManagerHelper() {
        return app.getPaymentOptionManagerHelper();
    }

    @Override
    public PhoneBookManagerHelper getPhoneBookManagerHelper() {
        return app.getPhoneBookManagerHelper();
    }

    @Override
    public ProductManagerHelper getProductManagerHelper() {
        return app.getProductManagerHelper();
    }

    @Override
    public UserActivityManagerHelper getUserActivityManagerHelper() {
        return app.getUserActivityManagerHelper();
    }

    @Override
    public WalletManagerHelper getWalletManagerHelper() {
        return app.getWalletManagerHelper();
    }

    @Override
    public NotificationController notificationController() {
        // A plain method in the interface rather than a property, yet it also returns the single
        // instance made in the constructor.
        return notificationController;
    }

    /**
     * Strings from the application's resources, so they follow its current locale.
     */
    private static class AndroidStringProvider implements StringProvider {
        /**
         * The application context passed in by the outer class, so this provider does not outlive
         * what it holds.
         */
        private final Context context;

        AndroidStringProvider(Context context) {
            this.context = context;
        }

        @Override
        public String getString(int resId) {
            // Throws Resources.NotFoundException for an id that is not a string resource.
            return context.getString(resId);
        }

        @Override
        public String getString(int resId, Object... formatArgs) {
            // formatArgs is passed on as the varargs array, so its elements fill the placeholders
            // one by one. For example, a string "%1$s: %2$d" with arguments ("Items", 3) gives
            // "Items: 3".
            return context.getString(resId, formatArgs);
        }

        @Override
        public String getQuantityString(int resId, int quantity, Object... formatArgs) {
            // quantity only selects the plural form for the current locale. It appears in the text
            // only if it is also passed in formatArgs, as in getQuantityString(id, 2, 2).
            return context.getResources().getQuantityString(resId, quantity, formatArgs);
        }
    }
}
