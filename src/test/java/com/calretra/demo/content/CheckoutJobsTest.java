package com.calretra.demo.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calretra.demo.content.dialog.AltPaymentDialog;
import com.calretra.demo.content.addressbook.CreateAddressInterface;
import com.calretra.demo.content.paymentsmethod.CreatePaymentCardInterface;
import com.calretra.demo.content.securepayment.SecurePaymentFragment;
import com.calretra.sdk.core.callbacks.CheckoutV2Callback;
import com.calretra.sdk.core.callbacks.UserActivityCallback;
import com.calretra.sdk.model.customer.Address;
import com.calretra.sdk.model.customer.PaymentCard;
import com.calretra.sdk.model.history.OrderDetails;
import com.calretra.sdk.model.history.OrderHistoryObject;
import com.calretra.sdk.model.history.OrderStatus;
import com.calretra.sdk.model.useractivity.Transaction;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.demo.AppStart;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.SdkProvider;
import com.calretra.demo.content.carts.CartsFragment;
import com.calretra.demo.content.checkout.CartCheckoutFragment;
import com.calretra.demo.content.checkout.TransactionProcessingFragment;
import com.calretra.demo.content.dialog.EmptyCartFragment;
import com.calretra.demo.content.helper.CheckoutManagerHelper;
import com.calretra.sdk.core.interfaces.AddProductToCartInterface;
import com.calretra.sdk.core.interfaces.GetCartsInterface;
import com.calretra.sdk.core.managers.CheckoutManagerV2;
import com.calretra.sdk.model.cart.CartDetails;
import com.calretra.sdk.model.cart.CheckoutProduct;
import com.calretra.sdk.model.network.CalretraError;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** Carts (C7) from the app's start, logged in; the helpers below drive cart checkout and payments (C8-C11). */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest extends AppStart {

    /**
     * C7: the cart icon routes by the number of carts (none: the empty cart; several: the list, priced for the user's
     * address); quantity and removal reach the stand-in's cart.
     */
    @Test
    public void cartIconRoutesByCartCountAndTheCartFollowsQuantityAndRemoval() throws Exception {
        ContentActivity app = loggedInUser("carts@example.com");
        app.findViewById(R.id.btn_cart).performClick();
        await(() -> app.getCurrentFragment() instanceof EmptyCartFragment);
        app.onBackPressed();

        Address home = new Address();
        home.setShortName("Home");
        home.setFullName("Ann Lee");
        home.setLine1("1 Huaihai Road");
        home.setCity("Shanghai");
        home.setZip("200020");
        home.setCountry("CN");
        AtomicReference<Object> saved = new AtomicReference<>();
        DependencyProvider.getInstance().appDataProvider().getAddressBookManagerHelper().create(home, new CreateAddressInterface() {
            @Override
            public void onAddressCreateSuccess(Address address) {
                saved.set(address);
            }

            @Override
            public void onAddressCreateFailure(CalretraError error) {
                saved.set(error);
            }
        });
        await(() -> saved.get() instanceof Address);
        addToCart("101", "1001", 1);
        addToCart("101", "1002", 1);
        addToCart("102", "2001", 1);
        app.findViewById(R.id.btn_cart).performClick();
        await(() -> app.getCurrentFragment() instanceof CartsFragment);
        RecyclerView list = app.findViewById(R.id.carts_recycler_view);
        await(() -> list.getChildCount() == 2);

        list.getChildAt(0).performClick();
        await(() -> app.getCurrentFragment() instanceof CartCheckoutFragment);
        String merchant = ((CartCheckoutFragment) app.getCurrentFragment()).getMerchantId();
        RecyclerView items = app.findViewById(R.id.cart_product_items_recycler_view);
        await(() -> items.getChildCount() == cart(merchant).getProducts().size());

        items.getChildAt(0).findViewById(R.id.item_cart_checkout_product_quantity_container).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(3);
        picker.findViewById(R.id.number_picker_ok).performClick();
        String first = cart(merchant).getProducts().get(0).getId();
        await(() -> qty(merchant, first) == 3f);

        int lines = cart(merchant).getProducts().size();
        await(() -> items.getChildCount() == lines);
        items.getChildAt(0).findViewById(R.id.item_cart_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> cart(merchant).getProducts().size() == lines - 1);
    }

    /** Puts a mooncake into the bakery cart, opens its checkout from the cart icon and pays with the method. */
    private static void payThirdParty(ContentActivity app, int method) {
        addToCart("102", "2002", 1);
        app.findViewById(R.id.btn_cart).performClick();
        await(() -> app.getCurrentFragment() instanceof CartCheckoutFragment);
        RecyclerView form = app.findViewById(R.id.product_payments_recycler);
        await(() -> row(form, app.getString(R.string.product_option_payment_details)) != null);
        choosePayment(app, form, app.getString(method));
        buy(app);
        await(() -> ShadowDialog.getLatestDialog() instanceof AltPaymentDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
    }

    /**
     * Checks out a bakery cart with the card, continues to the issuer's page and answers it as the WebView would
     * (Robolectric's WebView loads no page: the test posts the forms and reports the pages it reaches); returns the
     * title of the summary that follows.
     */
    private static String authenticate(ContentActivity app, String answer) throws Exception {
        addToCart("102", "2001", 1);
        app.findViewById(R.id.btn_cart).performClick();
        await(() -> app.getCurrentFragment() instanceof CartCheckoutFragment);
        Fragment checkout = app.getCurrentFragment();
        RecyclerView form = app.findViewById(R.id.product_payments_recycler);
        await(() -> row(form, app.getString(R.string.product_option_payment_details)) != null);
        choosePayment(app, form, "1111");
        buy(app);
        await(() -> secureScreen(checkout) != null && secureScreen(checkout).findViewById(R.id.continue_payment_layout).isShown());
        View screen = secureScreen(checkout);
        screen.findViewById(R.id.continue_button).performClick();
        WebView web = screen.findViewById(R.id.webview);
        String local = shadowOf(web).getLastLoadData().data;
        String acs = attribute(local, "action");
        String page = post(acs, "order_id=" + attribute(local.substring(local.indexOf("name=\"order_id\"")), "value"))[1];
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, acs, false);
        String back = post(new URL(new URL(acs), attribute(page, "action")).toString(), "answer=" + answer)[0];
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, back, false);
        await(() -> app.getCurrentFragment() instanceof TransactionProcessingFragment);
        TextView title = app.findViewById(R.id.checkout_head_payment_processing);
        await(() -> title.getText().length() > 0);
        return title.getText().toString();
    }

    private static View secureScreen(Fragment checkout) {
        for (Fragment f : checkout.getChildFragmentManager().getFragments()) {
            if (f instanceof SecurePaymentFragment) return f.getView();
        }
        return null;
    }

    private static String attribute(String html, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(html);
        assertTrue(name, m.find());
        return m.group(1).replace("&amp;", "&");
    }

    /** Posts a form as the WebView does; returns the redirect address (or null) and the page. */
    private static String[] post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        String location = c.getHeaderField("Location");
        String page = c.getResponseCode() == 200 ? new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "";
        return new String[]{location, page};
    }

    /** Taps buy and confirms in the buy dialog. */
    private static void buy(ContentActivity app) {
        View button = app.findViewById(R.id.buy_button);
        await(button::isEnabled);
        button.performClick();
        settle();
        DialogFragment dialog = (DialogFragment) app.getSupportFragmentManager().findFragmentByTag("BuyConfirmationDialogFragment");
        if (dialog == null) {
            for (Fragment f : app.getSupportFragmentManager().getFragments()) {
                System.out.println("fragment: " + f);
            }
        }
        dialog.requireView().findViewById(R.id.buy_button).performClick();
    }

    /** Opens the payment row and touches the method with the label. */
    private static void choosePayment(ContentActivity app, RecyclerView form, String label) {
        View row = row(form, app.getString(R.string.product_option_payment_details));
        row.performClick();
        RecyclerView values = row.findViewById(R.id.product_payment_values_list);
        settle();
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < values.getChildCount(); i++) {
            View value = values.getChildAt(i);
            seen.append(((TextView) value.findViewById(R.id.product_option_value_title)).getText()).append("; ");
            if (((TextView) value.findViewById(R.id.product_option_value_title)).getText().toString().contains(label)) {
                value.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                settle();
                return;
            }
        }
        throw new AssertionError("no payment " + label + " in " + seen);
    }

    private static View row(RecyclerView form, String title) {
        for (int i = 0; i < form.getChildCount(); i++) {
            TextView t = form.getChildAt(i).findViewById(R.id.product_payment_title);
            if (t != null && t.getText().toString().equals(title)) return form.getChildAt(i);
        }
        return null;
    }

    private static void dump(RecyclerView form) {
        for (int i = 0; i < form.getChildCount(); i++) {
            View r = form.getChildAt(i);
            System.out.println("row: " + ((TextView) r.findViewById(R.id.product_payment_title)).getText()
                    + " / " + ((TextView) r.findViewById(R.id.product_payment_subtitle)).getText());
        }
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Lets the app run for about two seconds. */
    private static void settle() {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The user's latest order as the stand-in holds it. */
    private static OrderDetails latestOrder() {
        AtomicReference<Object> got = new AtomicReference<>();
        SdkProvider.getInstance().getSDK().getCalretraSession().getUserActivityManager().getOrdersV3(new UserActivityCallback() {
            @Override
            public void onGetOrdersSuccess(OrderHistoryObject orders) {
                got.set(orders);
            }

            @Override
            public void onError(CalretraError error) {
                got.set(error);
            }
        }, null, null);
        await(() -> got.get() != null);
        return ((OrderHistoryObject) got.get()).getOrders().get(0);
    }

    private static CheckoutManagerHelper helper() {
        return DependencyProvider.getInstance().appDataProvider().getCheckoutManagerHelper();
    }

    private static CheckoutManagerV2 sdk() {
        return SdkProvider.getInstance().getSDK().getCalretraSession().getCheckoutManagerV2();
    }

    /** Puts a product into the user's cart through the SDK, then lets the app read its carts again. */
    private static void addToCart(String merchantId, String productId, int qty) {
        CheckoutProduct product = new CheckoutProduct();
        product.setId(productId);
        product.setQty(qty);
        AtomicReference<Object> done = new AtomicReference<>();
        sdk().addProductToCart(product, merchantId, new AddProductToCartInterface() {
            @Override
            public void onAddProductsToCartSuccess(CartDetails cartDetails) {
                done.set(cartDetails);
            }

            @Override
            public void onError(CalretraError error) {
                done.set(error);
            }
        });
        await(() -> done.get() != null);
        assertTrue(String.valueOf(done.get()), done.get() instanceof CartDetails);
        helper().attemptToLoadCarts();
        waitFor(() -> helper().getCartDetailsForMerchant(merchantId) != null
                && helper().getCartDetailsForMerchant(merchantId).getProducts().size()
                == ((CartDetails) done.get()).getProducts().size());
    }

    /** The user's cart of the merchant as the stand-in holds it (null when it has none). */
    private static CartDetails cart(String merchantId) {
        AtomicReference<List<CartDetails>> carts = new AtomicReference<>();
        sdk().getCarts(new GetCartsInterface() {
            @Override
            public void onGetCartsSuccess(List<CartDetails> list) {
                carts.set(list);
            }

            @Override
            public void onError(CalretraError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        await(() -> carts.get() != null);
        for (CartDetails c : carts.get()) {
            if (c.getMerchantId().equals(merchantId)) return c;
        }
        return null;
    }

    private static float qty(String merchantId, String productId) {
        for (CheckoutProduct p : cart(merchantId).getProducts()) {
            if (p.getId().equals(productId)) return p.getQty();
        }
        return 0f;
    }
}
