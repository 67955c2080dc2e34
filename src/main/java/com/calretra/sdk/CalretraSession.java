/*
 * Gathers one customer's session state, all passed in by CalretraSDK: partner and customer
 * settings, the public key, the shared HTTP client and a SessionHolder. The constructor builds a
 * single ServiceCatalog from these, and each manager getter forwards to it, so every manager of a
 * session uses the same client, key and holder. The SessionHolder given to the catalog is the same
 * object exposed through the public field, so a token set later lands on the object the catalog
 * received.
 */
package com.calretra.sdk;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.core.ServiceCatalog;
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

/**
 * Created by CalretraSDK after the public key is fetched. Manager getters delegate to a
 * ServiceCatalog built from these settings.
 */
public class CalretraSession {

    /**
     * Built by CalretraSDK from the entity id and the token first passed to createSession;
     * setAuthToken replaces only the SessionHolder token, not the one kept here.
     */
    private final CustomerSettings customerSettings;
    private final PartnerSettings partnerSettings;

    /**
     * Public so that CalretraSDK.setAuthToken can replace the access token here after the session
     * is created.
     */
    public final SessionHolder sessionHolder;

    private final ServiceCatalog serviceCatalog;

    /**
     * Kept only to choose which trigger manager variant getTriggerManager asks the catalog for.
     */
    private final boolean hostVerificationEnabled;
    private final UrlVerificator urlVerificator;

    public CalretraSession(
            PartnerSettings partnerSettings,
            CustomerSettings customerSettings,
            CalretraKey calretraKey,
            HttpClient httpClient,
            SessionHolder sessionHolder,
            boolean hostVerificationEnabled,
            UrlVerificator urlVerificator
    ) {
        this.customerSettings = customerSettings;
        this.partnerSettings = partnerSettings;
        this.sessionHolder = sessionHolder;

        // Made once per session; each successful createSession creates a new session and therefore
        // a new catalog.
        serviceCatalog = new ServiceCatalog(httpClient, customerSettings, calretraKey, partnerSettings, sessionHolder);

        this.hostVerificationEnabled = hostVerificationEnabled;
        this.urlVerificator = urlVerificator;
    }

    public CustomerProfileManager getCustomerProfileManager() {
        return serviceCatalog.getCustomerProfileManager();
    }

    public FavouriteManager getFavouriteManager() {
        return serviceCatalog.getFavouriteManager();
    }

    public ProductManager getProductManager() {
        return serviceCatalog.getProductManager();
    }

    public MerchantManager getMerchantManager() {
        return serviceCatalog.getMerchantManager();
    }

    public UserActivityManager getUserActivityManager() {
        return serviceCatalog.getUserActivityManager();
    }

    public CheckoutManagerV2 getCheckoutManagerV2() {
        return serviceCatalog.getCheckoutManagerV2();
    }

    public ApiCheckManager getApiCheckManager() {
        return serviceCatalog.getApiCheckManager();
    }

    public TriggerManager getTriggerManager() {
        // A custom verificator takes precedence over the flag, and Builder.setUrlVerificator also
        // clears the flag, so the flag only matters without one: a default builder leads to
        // getTriggerManager(true), disableTriggerHostVerification to getTriggerManager(false).
        if (urlVerificator != null) {
            return serviceCatalog.getTriggerManager(urlVerificator);
        } else {
            return serviceCatalog.getTriggerManager(hostVerificationEnabled);
        }
    }

    /**
     * Returns the object given to the constructor, holding the entity id and the initial access
     * token.
     */
    public CustomerSettings getCustomerSettings() {
        return customerSettings;
    }

    public PartnerSettings getPartnerSettings() {
        return partnerSettings;
    }

    public PaymentOptionManager getPaymentOptionManager() {
        return serviceCatalog.getPaymentOptionManager();
    }

    public CartManager getCartManager() {
        return serviceCatalog.getCartManager();
    }

    public AddressbookManager getAddressbookManager() {
        return serviceCatalog.getAddressbookManager();
    }

    public PhonebookManager getPhonebookManager() {
        return serviceCatalog.getPhonebookManager();
    }

    public WalletManager getWalletManager() {
        return serviceCatalog.getWalletManager();
    }


}
