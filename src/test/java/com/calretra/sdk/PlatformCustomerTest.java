/*
 * Runs two Robolectric tests on the session that PlatformSessionTest opens before each test. The
 * first saves a card through the wallet manager, fetches a payment option for one "1004" line
 * under "101", checks that line out and pays the order with the saved card. The second checks that
 * a token that is not a token, and a token issued to another customer, both end in a
 * CalretraError. Each SDK call goes through await, which hands the call a Consumer and runs the
 * main looper until a callback fills it. merchantCallback and walletCallback route their success
 * and error callbacks into that one Consumer. The checkout steps must run in order because each
 * feeds the next: option id into the bundle, bundle into the order, and the order id and saved
 * card into the payment.
 */
package com.calretra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calretra.sdk.core.callbacks.MerchantCallback;
import com.calretra.sdk.core.callbacks.WalletCallback;
import com.calretra.sdk.core.managers.MerchantManager;
import com.calretra.sdk.model.cart.CheckoutBundleV2;
import com.calretra.sdk.model.cart.Order;
import com.calretra.sdk.model.cart.PaymentRequest;
import com.calretra.sdk.model.customer.PaymentCard;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.shop.DeliveryUnit;
import com.calretra.sdk.model.shop.Merchant;
import com.calretra.sdk.model.shop.OrderSummary;
import com.calretra.sdk.model.shop.PaymentOption;
import com.calretra.sdk.model.shop.SupportedPaymentMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Consumer;

/**
 * Card encryption through the SDK against the stand-in, and the refusals of a wrong token (the wallet, address book,
 * phone book and profile jobs: content/WalletJobsTest, content/login/AccountSessionJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformCustomerTest extends PlatformSessionTest {

    /** The card's number goes encrypted with the session's public key, its cvv too when it pays (the stand-in decrypts both). */
    @Test
    public void cardIsSavedEncryptedAndPaysAnOrderUnpaid() throws Exception {
        PaymentCard card = new PaymentCard.Builder().shortName("My visa").nameOnCard("MEI LIN").expiresOn("1229")
                .addressId("").pan("4111111111111111").build();
        // The typed await fails the test unless the wallet answers with a PaymentCard, so a
        // CalretraError here stops the test.
        PaymentCard saved = await(done -> session.getWalletManager().create(card, walletCallback(done)), PaymentCard.class);
        // The server returns only the last four digits and a brand derived from the number, so
        // these asserts are what show the number arrived readable: 4111111111111111 ends in 1111.
        assertEquals("1111", saved.getPan4());
        assertEquals("VISA", saved.getBrand());

        // The option is asked for with the same "1004" line the bundle below carries, so the
        // option id matches what is checked out.
        PaymentOption option = await(done -> session.getPaymentOptionManager().getProductOptions(
                PlatformCheckoutTest.line("1004", 1), "101", PlatformCheckoutTest.optionCallback(done)), PaymentOption.class);
        SupportedPaymentMethod basic = PlatformCheckoutTest.method(option, "basic");
        // The bundle is built once and passed to both checkoutProductOption and buyProduct, so
        // both calls describe the same line, option and method.
        CheckoutBundleV2 bundle = CheckoutBundleV2.createProductCheckoutBundleV2("101", option.getId(),
                PlatformCheckoutTest.line("1004", 1), null, basic, new DeliveryUnit());
        Order order = await(done -> session.getCheckoutManagerV2().checkoutProductOption(bundle,
                PlatformCheckoutTest.checkoutCallback(done)), Order.class);
        // Built from the card the server returned, not the local one, with cvv 123. Unlike the
        // other steps it returns directly, with no callback.
        PaymentRequest payment = session.getCheckoutManagerV2().createPaymentRequest(saved, "123");
        await(done -> session.getCheckoutManagerV2().buyProduct(payment, bundle, order.getOrderId(), null,
                PlatformCheckoutTest.checkoutCallback(done)), OrderSummary.class);
    }

    @Test
    public void wrongTokenEndsInErrorCallbacks() {
        // A separate SDK, so the failed session leaves the base class's sdk and session intact for
        // the second check.
        CalretraSDK other = buildSdk();
        Object failed = createSession(other, "not-a-token");
        assertTrue(failed instanceof CalretraError);
        // The new token is valid but belongs to "someone-else" while the session is for CUSTOMER.
        // buildSdk's auth provider only ever returns an error, so no fresh token can replace it.
        sdk.setAuthToken(api.issueToken("someone-else"));
        // The untyped await accepts any result; a success would hand over the merchant list and
        // fail the instanceof check.
        assertTrue(await(done -> session.getMerchantManager().getMerchants(MerchantManager.MerchantVisibility.ALL,
                merchantCallback(done))) instanceof CalretraError);
    }

    /**
     * The merchant list and the error reach the same Consumer, so callers tell them apart by type.
     */
    static MerchantCallback merchantCallback(Consumer<Object> done) {
        return new MerchantCallback() {
            @Override
            public void onGetMerchantsSuccess(List<Merchant> merchants) {
                done.accept(merchants);
            }

            @Override
            public void onError(CalretraError error) {
                done.accept(error);
            }
        };
    }

    /**
     * One object serves every wallet operation: whichever callback fires passes its payload to
     * done, whether a card, a list, the delete's HttpResponse or an error.
     */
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
