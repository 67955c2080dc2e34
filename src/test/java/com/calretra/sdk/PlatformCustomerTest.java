package com.calretra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calretra.sdk.core.callbacks.AddressbookCallback;
import com.calretra.sdk.core.callbacks.CustomerProfileCallback;
import com.calretra.sdk.core.callbacks.PhonebookCallback;
import com.calretra.sdk.core.callbacks.WalletCallback;
import com.calretra.sdk.core.managers.MerchantManager;
import com.calretra.sdk.model.cart.CheckoutBundleV2;
import com.calretra.sdk.model.cart.Order;
import com.calretra.sdk.model.cart.PaymentRequest;
import com.calretra.sdk.model.customer.Address;
import com.calretra.sdk.model.customer.CustomerProfile;
import com.calretra.sdk.model.customer.PaymentCard;
import com.calretra.sdk.model.customer.Phone;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.shop.DeliveryUnit;
import com.calretra.sdk.model.shop.OrderSummary;
import com.calretra.sdk.model.shop.PaymentOption;
import com.calretra.sdk.model.shop.SupportedPaymentMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Consumer;

/** Wallet, address book, phone book and profile through the SDK against the stand-in, and its refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformCustomerTest extends PlatformSessionTest {

    @Test
    public void cardIsSavedEncryptedAndPaysAnOrderUnpaid() throws Exception {
        PaymentCard card = new PaymentCard.Builder().shortName("My visa").nameOnCard("MEI LIN").expiresOn("1229")
                .addressId("").pan("4111111111111111").build();
        PaymentCard saved = await(done -> session.getWalletManager().create(card, walletCallback(done)), PaymentCard.class);
        assertEquals("1111", saved.getPan4());
        assertEquals("VISA", saved.getBrand());
        List<?> cards = await(done -> session.getWalletManager().getAll(walletCallback(done)), List.class);
        assertEquals(1, cards.size());

        PaymentOption option = await(done -> session.getPaymentOptionManager().getProductOptions(
                PlatformCheckoutTest.line("1004", 1), "101", PlatformCheckoutTest.optionCallback(done)), PaymentOption.class);
        SupportedPaymentMethod basic = PlatformCheckoutTest.method(option, "basic");
        CheckoutBundleV2 bundle = CheckoutBundleV2.createProductCheckoutBundleV2("101", option.getId(),
                PlatformCheckoutTest.line("1004", 1), null, basic, new DeliveryUnit());
        Order order = await(done -> session.getCheckoutManagerV2().checkoutProductOption(bundle,
                PlatformCheckoutTest.checkoutCallback(done)), Order.class);
        PaymentRequest payment = session.getCheckoutManagerV2().createPaymentRequest(saved, "123");
        await(done -> session.getCheckoutManagerV2().buyProduct(payment, bundle, order.getOrderId(), null,
                PlatformCheckoutTest.checkoutCallback(done)), OrderSummary.class);

        assertTrue(await(done -> session.getWalletManager().delete(saved, walletCallback(done))) instanceof HttpResponse);
        assertTrue(await(done -> session.getWalletManager().get(saved.getId(), walletCallback(done))) instanceof CalretraError);
    }

    @Test
    public void wrongTokenEndsInErrorCallbacks() {
        CalretraSDK other = buildSdk();
        Object failed = createSession(other, "not-a-token");
        assertTrue(failed instanceof CalretraError);
        sdk.setAuthToken(api.issueToken("someone-else"));
        assertTrue(await(done -> session.getMerchantManager().getMerchants(MerchantManager.MerchantVisibility.ALL,
                PlatformShopTest.merchantCallback(done))) instanceof CalretraError);
    }

    @Test
    public void profileIsReadAndUpdated() {
        CustomerProfile profile = await(done -> session.getCustomerProfileManager().get(profileCallback(done)), CustomerProfile.class);
        assertEquals("Mei", profile.getFirstName());
        profile.setFirstName("May");
        CustomerProfile updated = await(done -> session.getCustomerProfileManager().update(profile, profileCallback(done)), CustomerProfile.class);
        assertEquals("May", updated.getFirstName());
        assertEquals(CUSTOMER, updated.getEntityId());
    }

    @Test
    public void addressAndPhoneBooksKeepEntries() {
        Phone phone = new Phone();
        phone.setName("mobile");
        phone.setPhone("+8613800000000");
        Phone savedPhone = await(done -> session.getPhonebookManager().create(phone, phoneCallback(done)), Phone.class);
        savedPhone.setPhone("+8613900000000");
        await(done -> session.getPhonebookManager().update(savedPhone, phoneCallback(done)), Phone.class);
        List<Phone> phones = await(done -> session.getPhonebookManager().get(phoneCallback(done)), List.class);
        assertEquals("+8613900000000", phones.get(0).getPhone());

        Address address = new Address();
        address.setShortName("Home");
        address.setLine1("88 Nanjing West Road");
        address.setCity("Shanghai");
        address.setCountry("CN");
        address.setPhoneId(savedPhone.getId());
        Address saved = await(done -> session.getAddressbookManager().create(address, addressCallback(done)), Address.class);
        saved.setShortName("Flat");
        await(done -> session.getAddressbookManager().update(saved, addressCallback(done)), Address.class);
        List<Address> addresses = await(done -> session.getAddressbookManager().getAll(addressCallback(done)), List.class);
        assertEquals("Flat", addresses.get(0).getShortName());
        assertTrue(await(done -> session.getAddressbookManager().delete(saved, addressCallback(done))) instanceof HttpResponse);
        assertTrue(await(done -> session.getAddressbookManager().get(saved.getId(), addressCallback(done))) instanceof CalretraError);
    }

    static CustomerProfileCallback profileCallback(Consumer<Object> done) {
        return new CustomerProfileCallback() {
            @Override
            public void onGetSuccess(CustomerProfile profile) {
                done.accept(profile);
            }

            @Override
            public void onUpdateSuccess(CustomerProfile profile) {
                done.accept(profile);
            }

            @Override
            public void onError(CalretraError error) {
                done.accept(error);
            }
        };
    }

    static PhonebookCallback phoneCallback(Consumer<Object> done) {
        return new PhonebookCallback() {
            @Override
            public void onPhonebookGetSuccess(List<Phone> phones) {
                done.accept(phones);
            }

            @Override
            public void onPhonebookCreateSuccess(Phone phone) {
                done.accept(phone);
            }

            @Override
            public void onPhonebookUpdateSuccess(Phone phone) {
                done.accept(phone);
            }

            @Override
            public void onError(CalretraError error) {
                done.accept(error);
            }
        };
    }

    static AddressbookCallback addressCallback(Consumer<Object> done) {
        return new AddressbookCallback() {
            @Override
            public void onAddressbookGetAllSuccess(List<Address> addresses) {
                done.accept(addresses);
            }

            @Override
            public void onAddressbookGetSuccess(Address address) {
                done.accept(address);
            }

            @Override
            public void onAddressbookCreateSuccess(Address address) {
                done.accept(address);
            }

            @Override
            public void onAddressbookUpdateSuccess(Address address) {
                done.accept(address);
            }

            @Override
            public void onAddressbookDeleteSuccess(HttpResponse response) {
                done.accept(response);
            }

            @Override
            public void onError(CalretraError error) {
                done.accept(error);
            }
        };
    }

    static WalletCallback walletCallback(Consumer<Object> done) {
        return new WalletCallback() {
            @Override
            public void onWalletGetSuccess(PaymentCard card) {
                done.accept(card);
            }

            @Override
            public void onWalletGetAllSuccess(List<PaymentCard> cards) {
                done.accept(cards);
            }

            @Override
            public void onWalletCreateSuccess(PaymentCard card) {
                done.accept(card);
            }

            @Override
            public void onWalletUpdateSuccess(PaymentCard card) {
                done.accept(card);
            }

            @Override
            public void onWalletDeleteSuccess(HttpResponse response) {
                done.accept(response);
            }

            @Override
            public void onError(CalretraError error) {
                done.accept(error);
            }
        };
    }
}
