/*
 * Shared state and logic behind the buy screens: it holds the order price, whether the buy buttons
 * are enabled, and a one-shot 3-D Secure start event as LiveData. Payment and delivery options are
 * handled by PaymentsHelper, and the order summary by OrderHelper. Observers on the address book
 * and the wallet's card list are attached in init and removed in onCleared. Each change they see
 * is passed to PaymentsHelper and then to the subclass's updatePaymentAndDeliveryOptions. A price
 * set through onCheckoutResult reaches OrderHelper through a permanent observer on order. The
 * class also saves a changed marketing opt-in and builds the browser-info request used for secure
 * payments.
 */
package com.calretra.demo.content.rce;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.calretra.arch.lifecycle.SingleLiveEvent;
import com.calretra.common.StringProvider;
import com.calretra.common.ToastProvider;
import com.calretra.common.dataprovider.payment.PaymentMethodProvider;
import com.calretra.common.dataprovider.phone.PhoneProvider;
import com.calretra.config.RemoteConfigHelper;
import com.calretra.demo.content.addressbook.AddressBookManagerHelper;
import com.calretra.demo.content.checkout.OrderVariant;
import com.calretra.demo.content.checkout.model.OrderPrice;
import com.calretra.demo.content.common.AddNewAddressEvent;
import com.calretra.demo.content.common.AddNewCardEvent;
import com.calretra.demo.content.common.CheckoutNavigationEvent;
import com.calretra.demo.content.helper.CustomerProfileHelper;
import com.calretra.demo.content.helper.CustomerProfileManagerHelper;
import com.calretra.demo.content.helper.MerchantsHelper;
import com.calretra.demo.content.helper.UpdateCustomerProfileInterface;
import com.calretra.demo.content.paymentsmethod.WalletManagerHelper;
import com.calretra.demo.content.phonebook.PhoneBookManagerHelper;
import com.calretra.demo.content.product.CardWrapper;
import com.calretra.demo.content.product.OrderHelper;
import com.calretra.demo.content.product.PaymentsHelper;
import com.calretra.demo.content.product.item.PaymentsItem;
import com.calretra.demo.content.product.item.SummaryItem;
import com.calretra.demo.content.securepayment.SecurePaymentFlowType;
import com.calretra.demo.content.securepayment.Start3dSecureProcessEvent;
import com.calretra.demo.content.usersettings.PersonalDetailsUserModel;
import com.calretra.demo.utilities.NetworkUtilsKt;
import com.calretra.demo.utilities.NumberUtilsKt;
import com.calretra.demo.utilities.CalretraPaymentMethod;
import com.calretra.sdk.location.LocationHelper;
import com.calretra.sdk.model.cart.CheckoutBundleV2;
import com.calretra.sdk.model.customer.Address;
import com.calretra.sdk.model.customer.CustomerProfile;
import com.calretra.sdk.model.customer.PaymentCard;
import com.calretra.sdk.model.customer.Phone;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.PaymentOption;
import com.calretra.sdk.model.shop.StoreDetails;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Subclasses decide what happens when a CVV is entered, when the fragment resumes, when options
 * need recomputing, when a third-party payment is cancelled and when a secure payment fails.
 */
@SuppressWarnings("CanBeFinal")
public abstract class BaseBuyViewModel extends ViewModel {
    protected final StringProvider stringProvider;
    protected final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    protected final MerchantsHelper merchantsHelper;
    protected final String merchantId;
    public final PaymentsHelper paymentsHelper;
    public final PersonalDetailsUserModel personalDetailsUserModel;
    public CheckoutBundleV2 cbv2;

    private final AddressBookManagerHelper addressBookManagerHelper;
    private final WalletManagerHelper walletManagerHelper;
    private final PhoneBookManagerHelper phoneBookManagerHelper;
    private final OrderHelper orderHelper;
    private final CustomerProfileManagerHelper customerProfileManagerHelper;
    private final CustomerProfile customerProfile;

    private final MutableLiveData<OrderPrice> order = new MutableLiveData<>();
    protected final MutableLiveData<Boolean> enableBuyButtons = new MutableLiveData<>();
    private final SingleLiveEvent<Start3dSecureProcessEvent> start3dSecureProcessEventSingleLiveEvent = new SingleLiveEvent<>();

    /**
     * Set by callers when an external payment begins; onCheckoutResult clears it when a null price
     * arrives and then reports the cancellation.
     */
    public boolean wasThirdPartyPaymentStarted = false;
    protected boolean was3dsecurePaymentStarted = false;
    protected Set<CardWrapper> alertedPaymentCards = new HashSet<>();

    /**
     * Observers are kept as fields so that onCleared can remove these exact instances; the address
     * observer ignores the list it receives.
     */
    private final Observer<List<PaymentCard>> paymentsCardObserver = this::onCardsChanged;
    private final Observer<List<Address>> addressesObserver = list -> onAddressAdded();

    /**
     * Every price, including null, is forwarded to OrderHelper with this merchant's id; the
     * zero-price flag changes only for a non-null price, so a null keeps the previous flag.
     */
    private final Observer<OrderPrice> orderObserver = new Observer<OrderPrice>() {
        @Override
        public void onChanged(OrderPrice order) {
            Timber.d("orderObserver.onChanged: %s", order);
            orderHelper.setOrderPrice(order, merchantId);

            if (order != null) {
                paymentsHelper.setHasZeroPrice(NumberUtilsKt.isZero(order.getFinalPrice()));
            }
        }
    };

    /**
     * The order observer is registered here, before any price can be set, so the first
     * onCheckoutResult already reaches OrderHelper.
     */
    protected BaseBuyViewModel(StringProvider stringProvider,
                               ToastProvider toastProvider,
                               PhoneProvider phoneProvider,
                               CustomerProfileHelper customerProfileHelper,
                               CustomerProfileManagerHelper customerProfileManagerHelper,
                               AddressBookManagerHelper addressBookManagerHelper,
                               WalletManagerHelper walletManagerHelper,
                               PhoneBookManagerHelper phoneBookManagerHelper,
                               LocationHelper locationHelper,
                               PaymentMethodProvider paymentMethodProvider,
                               MerchantsHelper merchantsHelper,
                               String merchantId) {
        this.stringProvider = stringProvider;
        this.addressBookManagerHelper = addressBookManagerHelper;
        this.walletManagerHelper = walletManagerHelper;
        this.phoneBookManagerHelper = phoneBookManagerHelper;
        paymentsHelper = new PaymentsHelper(addressBookManagerHelper, walletManagerHelper,
                                            stringProvider, locationHelper, paymentMethodProvider);
        this.merchantsHelper = merchantsHelper;
        this.merchantId = merchantId;
        orderHelper = new OrderHelper(stringProvider);
        order.observeForever(orderObserver);
        this.customerProfileManagerHelper = customerProfileManagerHelper;
        // A missing stored profile is replaced by an empty CustomerProfile, so customerProfile is
        // never null for PersonalDetailsUserModel or updateMerchantOption.
        CustomerProfile customerProfileTemp = customerProfileHelper.getCustomerProfile();
        customerProfile =
                customerProfileTemp == null ? new CustomerProfile() : customerProfileTemp;
        personalDetailsUserModel = new PersonalDetailsUserModel(toastProvider, stringProvider,
                                                                phoneProvider, customerProfile);
    }

    /**
     * observeForever registrations are not tied to a lifecycle, so the two made in init stay
     * attached until removed here.
     */
    @Override
    protected void onCleared() {
        Timber.d("onCleared");
        walletManagerHelper.getAllPaymentCardsLiveData().removeObserver(paymentsCardObserver);
        addressBookManagerHelper.getAddressesLiveData().removeObserver(addressesObserver);
    }

    protected LiveData<OrderPrice> getOrder() {
        return order;
    }

    protected LiveData<Boolean> getEnableBuyButtonsLiveData() {
        return enableBuyButtons;
    }

    protected LiveData<Start3dSecureProcessEvent> get3dSecureProcessEvent() {
        return start3dSecureProcessEventSingleLiveEvent;
    }

    /**
     * postValue lets this run off the main thread; the false value is applied later on the main
     * thread.
     */
    public void disableBuyButtons() {
        enableBuyButtons.postValue(false);
    }

    public LiveData<AddNewAddressEvent> getAddNewAddressLiveEvent() {
        return paymentsHelper.getAddNewAddressLiveEvent();
    }

    public LiveData<AddNewCardEvent> getAddNewCardLiveEvent() {
        return paymentsHelper.getAddNewCardLiveEvent();
    }

    protected abstract void onCardCvvUpdated(CardWrapper cardWrapper, String cvv);

    protected abstract void onFragmentResumed();

    protected abstract void updatePaymentAndDeliveryOptions();

    /**
     * setValue requires the main thread. A null price disables the buttons; if a third-party
     * payment was pending, the flag is cleared before the callback. For example, a first null with
     * the flag true calls onThirdPartyPaymentCancelled once, and a second null only disables the
     * buttons.
     */
    public void onCheckoutResult(OrderPrice price) {
        Timber.d("onCheckoutResult: %s, %s", Thread.currentThread().getStackTrace()[4], price);
        order.setValue(price);
        enableBuyButtons.setValue(price != null);
        if (price == null && wasThirdPartyPaymentStarted) {
            wasThirdPartyPaymentStarted = false;
            onThirdPartyPaymentCancelled();
        }
    }

    public LiveData<SummaryItem> summaryItem() {
        return orderHelper.summaryItem();
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    /**
     * Observing a LiveData that already has a value delivers it at once, so onAddressAdded or
     * onCardsChanged, and through them the subclass's updatePaymentAndDeliveryOptions, can run
     * while init is still executing.
     */
    protected void init(boolean isAct) {
        paymentsHelper.init(isAct);
        orderHelper.init(isAct);
        orderHelper.init(isAct);
        addressBookManagerHelper.getAddressesLiveData().observeForever(addressesObserver);
        walletManagerHelper.getAllPaymentCardsLiveData().observeForever(paymentsCardObserver);
    }

    /**
     * Both helpers get the same flag so that the payment options and the order summary agree on
     * whether delivery applies.
     */
    protected void setHasOnlyVirtualProducts(boolean hasOnlyVirtualProducts) {
        Timber.d("setHasOnlyVirtualProducts: %b", hasOnlyVirtualProducts);
        paymentsHelper.setHasOnlyVirtualProducts(hasOnlyVirtualProducts);
        orderHelper.setHasOnlyVirtualProducts(hasOnlyVirtualProducts);
    }

    public final String getMerchantId() {
        return merchantId;
    }

    public final LiveData<List<PaymentsItem>> paymentsItems() {
        return paymentsHelper.paymentItems();
    }

    public void onPaymentMethodReceived(PaymentOption paymentOption) {
        paymentsHelper.onPaymentMethodReceived(paymentOption);
    }

    public boolean onOptionValueSelected(@NonNull PaymentsItem item, int position) {
        Timber.d("onOptionValueSelected: %s, %d", item, position);
        return paymentsHelper.onOptionValueSelected(item, position);
    }

    public List<StoreDetails> getStores() {
        return paymentsHelper.getStores();
    }

    public void onStoreSelected(StoreDetails selectedStore) {
        Timber.d("on");
        paymentsHelper.onStoreSelected(selectedStore);
    }

    /**
     * Runs on every emission of the address list, not only on additions, and then asks the
     * subclass to recompute its options.
     */
    protected void onAddressAdded() {
        paymentsHelper.onAddressAdded();
        updatePaymentAndDeliveryOptions();
    }

    protected void onPaymentCardAdded() {
        paymentsHelper.onPaymentCardAdded();
    }

    /**
     * The payment methods are rebuilt before auto-selection, so the choice is made from the
     * current card list; the subclass refresh comes last.
     */
    protected void onCardsChanged(List<PaymentCard> paymentCards) {
        Timber.d("onCardsChanged: %s - %b", paymentCards, walletManagerHelper.getAllLoading()
                .getValue());
        paymentsHelper.updatePaymentMethods();
        paymentsHelper.autoSelectPaymentMethod();

        updatePaymentAndDeliveryOptions();
    }

    protected Phone getFirstPhoneOrNull() {
        return phoneBookManagerHelper.getUserPhoneOrNull();
    }

    public StoreDetails getSelectedStore() {
        return paymentsHelper.getSelectedStore();
    }

    /**
     * Runs only when the remote flag is on and the user's choice is known. It sends a profile
     * carrying only the marketing flag. For example, a stored true against a user choice of false
     * sends false.
     */
    public void updateMerchantOption() {
        Boolean userUseDataForMarketing =
                personalDetailsUserModel.getUserUseDataForMarketing().getValue();
        if (RemoteConfigHelper.INSTANCE.is("merchant_opt_in_preference")
            && userUseDataForMarketing != null) {
            //check if preference has changed
            if (customerProfile.getUseDataForMarketing() != userUseDataForMarketing) {
                CustomerProfile profile = new CustomerProfile();
                profile.setUseDataForMarketing(userUseDataForMarketing);
                customerProfileManagerHelper.attemptToUpdateCustomerProfile("", profile,
                        new UpdateCustomerProfileInterface() {
                            @Override
                            public void onUpdateSuccess(CustomerProfile customerProfile) {

                            }

                            @Override
                            public void onUpdateFailure(CalretraError calretraError) {

                            }
                        });
            }
        }
    }

    public abstract void onThirdPartyPaymentCancelled();

    protected abstract void onSecurePaymentFailed();

    /**
     * The flag is set before the event is posted; SingleLiveEvent hands the event to an observer
     * once, and postValue allows calls from any thread.
     */
    public void start3dSecurePaymentProcess(String orderId, CalretraPaymentMethod paymentMethod,
                                            SecurePaymentFlowType securePaymentFlowType,
                                            JSONObject form,
                                            JSONObject iframe,
                                            OrderVariant orderVariant, CheckoutNavigationEvent checkoutNavigationEvent) {
        was3dsecurePaymentStarted = true;
        start3dSecureProcessEventSingleLiveEvent.postValue(
                new Start3dSecureProcessEvent(orderId, paymentMethod, securePaymentFlowType,
                        form, iframe, orderVariant,
                        checkoutNavigationEvent));
    }

    /**
     * Returns {"browser_info": {...}} plus "address_id" and "brand" only when they are non-null.
     * On a JSONException, the stack trace is printed and whatever was built so far is returned.
     */
    public JSONObject assembleBrowserInfo(@Nullable String addressId, @Nullable String brand) {
        JSONObject jsonObjectRequest = new JSONObject();
        JSONObject jsonBrowserInfo = new JSONObject();
        try {

            jsonBrowserInfo.put("accept_headers",
                    "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            // If the system property is unset, org.json's put with a null value removes the key,
            // so user_agent is then absent.
            jsonBrowserInfo.put("user_agent", System.getProperty("http.agent"));
            jsonBrowserInfo.put("ip_address", NetworkUtilsKt.getIPAddress(false));
            jsonBrowserInfo.put("java_enabled", false);
            jsonBrowserInfo.put("javascript", true);
            jsonBrowserInfo.put("language", Locale.getDefault().getLanguage());
            jsonBrowserInfo.put("color_depth", 32);
            // The size comes from the system-wide display metrics, not from any activity's window.
            jsonBrowserInfo.put("screen_height", Resources.getSystem().getDisplayMetrics().heightPixels);
            jsonBrowserInfo.put("screen_width", Resources.getSystem().getDisplayMetrics().widthPixels);

            // The raw offset excludes daylight saving and is in milliseconds. For example, UTC+2
            // gives 7200000 ms, which converts to 120 minutes; zones west of UTC give negative
            // minutes.
            int offset = Calendar.getInstance().getTimeZone().getRawOffset();
            jsonBrowserInfo.put("timezone_offset",
                    TimeUnit.MINUTES.convert(offset, TimeUnit.MILLISECONDS));
            jsonObjectRequest.put("browser_info", jsonBrowserInfo);

            if (addressId != null) {
                jsonObjectRequest.put("address_id", addressId);
            }
            if (brand != null) {
                jsonObjectRequest.put("brand", brand);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectRequest;
    }
}
