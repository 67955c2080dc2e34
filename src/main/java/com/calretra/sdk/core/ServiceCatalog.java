/*
 * Builds each SDK manager once in the constructor from one HttpClient and the partner and customer
 * settings, then hands the same instances out through getters. Checkout and the wallet manager
 * share one SecurityService. The wallet, phonebook, addressbook and cart managers come from the
 * first PaymentServiceProvider that ServiceLoader finds. With none registered they stay null, so
 * their getters return null. The TriggerManager is made lazily by whichever getTriggerManager
 * overload runs first.
 */
package com.calretra.sdk.core;

import com.calretra.sdk.SessionHolder;
import com.calretra.sdk.UrlVerificator;
import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.core.interfaces.PaymentServiceProvider;
import com.calretra.sdk.core.managers.AddressbookManager;
import com.calretra.sdk.core.managers.ApiCheckManager;
import com.calretra.sdk.core.managers.CartManager;
import com.calretra.sdk.core.managers.CheckoutManagerV2;
import com.calretra.sdk.core.managers.CustomerProfileManager;
import com.calretra.sdk.core.managers.FavouriteManager;
import com.calretra.sdk.core.managers.MerchantManager;
import com.calretra.sdk.core.managers.PaymentOptionManager;
import com.calretra.sdk.core.managers.PhonebookManager;
import com.calretra.sdk.core.managers.ProductManager;
import com.calretra.sdk.core.managers.TriggerManager;
import com.calretra.sdk.core.managers.UserActivityManager;
import com.calretra.sdk.core.managers.WalletManager;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;
import com.calretra.sdk.settings.CalretraKey;

import java.util.Iterator;
import java.util.ServiceLoader;

public class ServiceCatalog {


    private static final String TAG = ServiceCatalog.class.getSimpleName();

    private CustomerProfileManager customerProfileManager;
    private FavouriteManager favouriteManager;
    private ProductManager productManager;
    private MerchantManager merchantManager;
    /**
     * Null until the first getTriggerManager call; after that it is never reassigned.
     */
    private TriggerManager triggerManager;
    private UserActivityManager userActivityManager;
    private CheckoutManagerV2 checkoutManagerV2;
    /**
     * This field and the addressbook, phonebook and cart managers below are set only from a
     * PaymentServiceProvider; they stay null when ServiceLoader finds none.
     */
    private WalletManager walletManager;
    private AddressbookManager addressbookManager;
    private PhonebookManager phonebookManager;
    private ApiCheckManager apiCheckManager;
    private CartManager cartManager;
    private PaymentOptionManager paymentOptionManager;

    public ServiceCatalog(HttpClient httpClient, CustomerSettings customerSettings, CalretraKey key, PartnerSettings partnerSettings, SessionHolder sessionHolder) {
        // Created here so that the key is parsed once and the same instance reaches both checkout
        // and the wallet factory.
        SecurityService securityService = new SecurityService(key);
        customerProfileManager = new CustomerProfileManager(httpClient, partnerSettings, customerSettings);
        favouriteManager = new FavouriteManager(httpClient, partnerSettings, customerSettings);
        productManager = new ProductManager(httpClient, partnerSettings, customerSettings);
        merchantManager = new MerchantManager(httpClient, partnerSettings, customerSettings);
        userActivityManager = new UserActivityManager(httpClient, partnerSettings, customerSettings);
        checkoutManagerV2 = new CheckoutManagerV2(httpClient, partnerSettings, customerSettings, securityService, sessionHolder);
        // Needs only the HTTP client, not the settings or session.
        apiCheckManager = new ApiCheckManager(httpClient);
        paymentOptionManager = new PaymentOptionManager(httpClient, partnerSettings, customerSettings);

        // ServiceLoader finds implementations listed under META-INF/services for
        // PaymentServiceProvider; only the first one is used and any others are ignored.
        ServiceLoader<PaymentServiceProvider> paymentSdkProviders = ServiceLoader.load(
                PaymentServiceProvider.class);
        Iterator<PaymentServiceProvider> iterator = paymentSdkProviders.iterator();
        if(iterator.hasNext()) {
            PaymentServiceProvider paymentServiceProvider = iterator.next();
            // Of the four provided managers, only the wallet one receives the SecurityService.
            walletManager = paymentServiceProvider.getWalletManagerFactory().getWalletManager(httpClient, partnerSettings, customerSettings, securityService);
            phonebookManager = paymentServiceProvider.getPhonebookManagerFactory().getPhonebookManager(httpClient,partnerSettings,customerSettings);
            addressbookManager = paymentServiceProvider.getAddressbookManagerFactory().getAddressbookManager(httpClient, partnerSettings, customerSettings);
            cartManager = paymentServiceProvider.getCartManagerFactory().getCartManager(httpClient, partnerSettings, customerSettings);
        }

    }

    public CustomerProfileManager getCustomerProfileManager() {
        return customerProfileManager;
    }

    public FavouriteManager getFavouriteManager() {
        return favouriteManager;
    }

    public ProductManager getProductManager() {
        return productManager;
    }

    public MerchantManager getMerchantManager() {
        return merchantManager;
    }

    public UserActivityManager getUserActivityManager() {
        return userActivityManager;
    }

    public CheckoutManagerV2 getCheckoutManagerV2() {
        return checkoutManagerV2;
    }

    public ApiCheckManager getApiCheckManager() {
        return apiCheckManager;
    }

    /**
     * Returns null when no PaymentServiceProvider was found; the same holds for the wallet,
     * addressbook and phonebook getters.
     */
    public CartManager getCartManager() {
        return cartManager;
    }

    public WalletManager getWalletManager() {
        return walletManager;
    }

    public AddressbookManager getAddressbookManager() {
        return addressbookManager;
    }

    public PhonebookManager getPhonebookManager() {
        return phonebookManager;
    }

    public PaymentOptionManager getPaymentOptionManager() {
        return paymentOptionManager;
    }

    /**
     * The flag only counts if this call creates the manager: once either overload has built it,
     * the argument is ignored. For example, getTriggerManager(true) followed by
     * getTriggerManager(v) returns the instance built with true and a null verificator.
     */
    public TriggerManager getTriggerManager(boolean hostVerificationEnabled) {
        if (triggerManager == null) {
            triggerManager = new TriggerManager(getProductManager(), hostVerificationEnabled, null);
        }
        return triggerManager;
    }

    /**
     * Builds with host verification off and the given verificator, unless a TriggerManager already
     * exists.
     */
    public TriggerManager getTriggerManager(UrlVerificator urlVerificator) {
        if (triggerManager == null) {
            triggerManager = new TriggerManager(getProductManager(), false, urlVerificator);
        }
        return triggerManager;
    }

}
