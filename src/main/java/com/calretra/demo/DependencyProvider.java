/*
 * Keeps one shared instance that hands screens their navigators, map views and app-wide services.
 * init() copies each dependency into a field on that instance. Each getter then either returns a
 * stored field or passes its activity or fragment to the matching factory's provide(), so the
 * factory decides what gets built. A second init() call overwrites every field with the new
 * arguments.
 */
package com.calretra.demo;

import android.app.Activity;

import com.calretra.common.view.MapView;
import com.calretra.demo.content.ContentScreenNavigator;
import com.calretra.demo.content.ContentScreenNavigatorFactory;
import com.calretra.demo.content.addressbook.AddAddressNavigator;
import com.calretra.demo.content.addressbook.AddAddressNavigatorFactory;
import com.calretra.demo.content.agreements.AgreementsNavigator;
import com.calretra.demo.content.agreements.AgreementsNavigatorFactory;
import com.calretra.demo.content.base.BaseFragment;
import com.calretra.demo.content.common.MapViewFactory;
import com.calretra.demo.content.login.LoginNavigator;
import com.calretra.demo.content.login.LoginNavigatorFactory;
import com.calretra.demo.content.paymentcard.AddPaymentCardNavigator;
import com.calretra.demo.content.paymentcard.AddPaymentCardNavigatorFactory;
import com.calretra.demo.splash.SplashNavigatorFactory;
import com.calretra.demo.splash.SplashNavigatorImpl;

import androidx.fragment.app.FragmentActivity;

/**
 * Process-wide holder of the app's data provider and navigator factories. BaseApp fills it once
 * through init() in the main process; every getter before that throws NullPointerException.
 * Each navigator getter builds a new navigator for the given activity or fragment.
 */
public class DependencyProvider {

    /**
     * Built when the class is initialised, so getInstance() needs no locking and every caller
     * shares this one object.
     */
    private static final DependencyProvider ourInstance = new DependencyProvider();

    /**
     * Only init() writes the fields below, and they stay null until it runs; none is final or
     * volatile.
     */
    private AppDataProvider appDataProvider;
    private SplashNavigatorFactory splashNavigatorFactory;
    private ContentScreenNavigatorFactory contentScreenNavigatorFactory;
    private AddAddressNavigatorFactory addAddressNavigatorFactory;
    private AddPaymentCardNavigatorFactory addPaymentCardNavigatorFactory;
    private LoginNavigatorFactory loginNavigatorFactory;
    private AgreementsNavigatorFactory agreementsNavigatorFactory;
    private MapViewFactory mapViewFactory;
    private NotificationMessagesCache notificationMessagesCache;

    public static DependencyProvider getInstance() {
        return ourInstance;
    }

    private DependencyProvider() {
    }

    /**
     * Package-private, so only code in com.calretra.demo can supply the dependencies. Each
     * argument is stored as given, null included.
     */
    void init(AppDataProvider appDataProvider,
              SplashNavigatorFactory splashNavigatorFactory,
              ContentScreenNavigatorFactory contentScreenNavigatorFactory,
              AddAddressNavigatorFactory addAddressNavigatorFactory,
              AddPaymentCardNavigatorFactory addPaymentCardNavigatorFactory,
              LoginNavigatorFactory loginNavigatorFactory,
              AgreementsNavigatorFactory agreementsNavigatorFactory,
              MapViewFactory mapViewFactory,
              NotificationMessagesCache notificationMessagesCache) {
        this.appDataProvider = appDataProvider;
        this.splashNavigatorFactory = splashNavigatorFactory;
        this.contentScreenNavigatorFactory = contentScreenNavigatorFactory;
        this.addAddressNavigatorFactory = addAddressNavigatorFactory;
        this.addPaymentCardNavigatorFactory = addPaymentCardNavigatorFactory;
        this.loginNavigatorFactory = loginNavigatorFactory;
        this.agreementsNavigatorFactory = agreementsNavigatorFactory;
        this.mapViewFactory = mapViewFactory;
        this.notificationMessagesCache = notificationMessagesCache;
    }

    /**
     * Returns the stored field as is, so before init() the caller gets null rather than an
     * exception from this line.
     */
    public AppDataProvider appDataProvider() {
        return appDataProvider;
    }

    /**
     * Takes a FragmentActivity, a narrower type than the plain Activity that
     * getContentScreenNavigator accepts.
     */
    public SplashNavigatorImpl getSplashNavigator(FragmentActivity activity) {
        return splashNavigatorFactory.provide(activity);
    }

    /**
     * Throws IllegalArgumentException unless the activity is the ContentActivity (see BaseApp).
     */
    public ContentScreenNavigator getContentScreenNavigator(Activity activity) {
        return contentScreenNavigatorFactory.provide(activity);
    }

    /**
     * The fragment-scoped getters pass the BaseFragment straight to their factory, which decides
     * how the navigator uses it.
     */
    public AddAddressNavigator getAddAddressNavigator(BaseFragment fragment) {
        return addAddressNavigatorFactory.provide(fragment);
    }

    public AddPaymentCardNavigator getAddPaymentCardNavigator(BaseFragment fragment) {
        return addPaymentCardNavigatorFactory.provide(fragment);
    }

    public LoginNavigator getLoginNavigator(BaseFragment fragment) {
        return loginNavigatorFactory.provide(fragment);
    }

    public AgreementsNavigator getAgreementsNavigator(BaseFragment fragment) {
        return agreementsNavigatorFactory.provide(fragment);
    }

    /**
     * A new map view from the flavor's factory on every call; null when the flavor has no map.
     */
    public MapView createMapView() {
        return mapViewFactory.provide();
    }

    /**
     * Returns the same cache object given to init() on every call, so all callers share its
     * contents.
     */
    public NotificationMessagesCache getNotificationMessagesCache() {
        return notificationMessagesCache;
    }
}
