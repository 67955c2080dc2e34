/*
 * Declares the demo app's service locator: one read-only property for each provider and manager
 * helper, plus a method for the notification controller. Kotlin turns each val into a getter, so
 * the Java class AppDataProviderImpl implements them as getContext, getStringProvider and so on.
 * That class is built with BaseApp; it caches some objects it creates and passes the rest through
 * from BaseApp.
 */
package com.calretra.demo

import android.content.Context
import com.calretra.common.StringProvider
import com.calretra.common.ToastProvider
import com.calretra.common.dataprovider.UserProvider
import com.calretra.common.dataprovider.affiliate.AffiliateProvider
import com.calretra.common.dataprovider.entity.EntityProvider
import com.calretra.common.dataprovider.payment.PaymentMethodProvider
import com.calretra.common.dataprovider.phone.PhoneProvider
import com.calretra.common.dataprovider.scan.AudioDetectProvider
import com.calretra.common.dataprovider.tutorial.TutorialProvider
import com.calretra.common.notification.NotificationController
import com.calretra.demo.content.addressbook.AddressBookManagerHelper
import com.calretra.demo.content.alerts.AlertHelper
import com.calretra.demo.content.alerts.NotificationCenterHelper
import com.calretra.demo.content.helper.CheckoutManagerHelper
import com.calretra.demo.content.helper.CustomerProfileHelper
import com.calretra.demo.content.helper.CustomerProfileManagerHelper
import com.calretra.demo.content.helper.MerchantsHelper
import com.calretra.demo.content.helper.PaymentOptionManagerHelper
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.demo.content.helper.TriggerManagerHelper
import com.calretra.demo.content.paymentsmethod.WalletManagerHelper
import com.calretra.demo.content.phonebook.PhoneBookManagerHelper
import com.calretra.demo.content.useractivity.UserActivityManagerHelper
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.sdk.CalretraInterface
import com.calretra.sdk.location.LocationHelper

/**
 * The app-wide providers and manager helpers, reached through DependencyProvider.appDataProvider().
 * Each property returns the same instance on every read.
 */
interface AppDataProvider {
    /**
     * In AppDataProviderImpl this is the BaseApp itself, an application context, so long-lived
     * objects can hold it without keeping an activity alive.
     */
    val context: Context
    val calretraInterface: CalretraInterface
    val userSessionInterface: UserSessionInterface
    /**
     * AppDataProviderImpl also stores this object in StringDependencyProvider, so both routes
     * reach one instance.
     */
    val stringProvider: StringProvider
    val toastProvider: ToastProvider
    val userProvider: UserProvider
    val phoneProvider: PhoneProvider
    val entityProvider: EntityProvider
    val tutorialProvider: TutorialProvider
    val audioDetectProvider: AudioDetectProvider
    val affiliateProvider: AffiliateProvider
    val paymentMethodProvider: PaymentMethodProvider
    val locationHelper: LocationHelper
    /**
     * Created once in AppDataProviderImpl from the merchants helper that BaseApp holds at that
     * moment.
     */
    val currencyHelper: CurrencyHelper
    val alertHelper: AlertHelper
    val notificationCenterHelper: NotificationCenterHelper
    val triggerManagerHelper: TriggerManagerHelper
    val checkoutManagerHelper: CheckoutManagerHelper
    val customerProfileHelper: CustomerProfileHelper
    val customerProfileManagerHelper: CustomerProfileManagerHelper
    val merchantsHelper: MerchantsHelper
    val addressBookManagerHelper: AddressBookManagerHelper
    val paymentOptionManagerHelper: PaymentOptionManagerHelper
    val phoneBookManagerHelper: PhoneBookManagerHelper
    val productManagerHelper: ProductManagerHelper
    val userActivityManagerHelper: UserActivityManagerHelper
    /**
     * This helper and the others from userProvider onward, except affiliateProvider and
     * currencyHelper, are fetched from BaseApp on each read rather than stored.
     */
    val walletManagerHelper: WalletManagerHelper

    /**
     * Plays the ding and vibration of in-app notifications.
     */
    fun notificationController(): NotificationController
}
