package com.calretra.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.config.CalretraRemoteConfig;
import com.calretra.config.LocalJsonConfigReader;
import com.calretra.demo.content.ContentActivity;
import com.calretra.demo.content.addressbook.CreateAddressInterface;
import com.calretra.demo.content.category.CategoryFragment;
import com.calretra.demo.content.helper.CheckoutManagerHelper;
import com.calretra.demo.content.login.LoginFragment;
import com.calretra.demo.content.mall.MallFragment;
import com.calretra.demo.content.product.ProductFragment;
import com.calretra.demo.content.usersettings.PersonalDetailsFragment;
import com.calretra.demo.splash.SplashActivity;
import com.calretra.demo.views.BuyConfirmationDialogFragment;
import com.calretra.sdk.core.interfaces.AddProductToCartInterface;
import com.calretra.sdk.core.interfaces.GetCartsInterface;
import com.calretra.sdk.core.managers.CheckoutManagerV2;
import com.calretra.sdk.model.cart.CartDetails;
import com.calretra.sdk.model.cart.CheckoutProduct;
import com.calretra.sdk.model.customer.Address;
import com.calretra.sdk.model.network.CalretraError;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.platform.PlatformApi;
import stubs.rua.RuaServer;
import stubs.ssp.SspServer;

/**
 * The host's part for tests that start the app as Android does: CalretraApp from the manifest, then
 * the launcher activity, against the account, platform and engagement stand-ins started for the test class.
 */
public abstract class AppStart {

    /** The account stand-in, where a test reads what it "sent" (SMS codes, reset tokens). */
    public static RuaServer rua;
    private static PlatformApi platform;
    /** The engagement service stand-in, where a test reads the answers and resolves it received. */
    public static SspServer ssp;

    @BeforeClass
    public static void startStandIns() throws Exception {
        rua = RuaServer.start(0);
        platform = new PlatformApi(PlatformApi.DEFAULT_API_KEY);
        platform.start(0);
        System.setProperty("calretra.rua.url", rua.url());
        ssp = SspServer.start(0);
        System.setProperty("calretra.api.url", platform.baseUrl());
        System.setProperty("calretra.ssp.url", ssp.url());
    }

    @AfterClass
    public static void stopStandIns() {
        rua.stop();
        platform.stop();
        ssp.stop();
    }

    /**
     * Android starts each run in a new process; Robolectric keeps the classes' static state from
     * one test to the next, so the process-wide Picasso that BaseApp sets (which refuses a second
     * one) is let go after each test that starts the app. The app's calls still in flight (OkHttp names their thread
     * after the url) end first, and their callbacks run in this test's app, not in the next test's start.
     */
    @After
    public void endProcess() throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http"))) {
                break;
            }
        }
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Launches SplashActivity, lets the splash finish and opens the ContentActivity it starts. */
    public static ContentActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Launches SplashActivity with this intent (a notification's, a link's) and opens the ContentActivity it starts. */
    public static ContentActivity launch(Intent intent) {
        createProviders();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ContentActivity> content = Robolectric.buildActivity(ContentActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen reached: " + content.get().getClass().getSimpleName() + " / "
                + content.get().getCurrentFragment().getClass().getSimpleName());
        return content.get();
    }

    /** Launches SplashActivity from the launcher intent. */
    public static SplashActivity startSplash() {
        createProviders();
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** Android creates each content provider that the manifest declares when it starts the app; Robolectric does not. */
    private static void createProviders() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                        provider.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets looper time (animations, posted work) and wall-clock time (coroutine delays, the
     * stand-ins' replies on background threads) pass until the condition holds, for at most 20 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            // Work already posted runs before each look, so a condition that it undoes (a tap's or a reply's) is not taken as held.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide as frames would (Robolectric draws none), until done holds. */
    public static void settle(DrawerLayout drawer, BooleanSupplier done) {
        await(() -> {
            drawer.computeScroll();
            return done.getAsBoolean();
        });
    }

    /** Lets the app and the stand-ins run until done holds, and asserts that it does. */
    public static void await(BooleanSupplier done) {
        waitFor(done);
        assertTrue(done.getAsBoolean());
    }

    /**
     * A user who registers with an e-mail and password through the login screen and fills in the
     * personal details it is then asked for; returns the app at the screen that follows them.
     */
    public static ContentActivity loggedInUser(String email) throws Exception {
        setFlag("phone_number_login_enabled", false);
        ContentActivity app = launch();
        text(app, R.id.main_field_email, email);
        getStarted(app, "secret123");
        await(() -> app.getCurrentFragment() instanceof PersonalDetailsFragment);
        text(app, R.id.personal_details_first_name, "Ann");
        text(app, R.id.personal_details_last_name, "Lee");
        text(app, R.id.personal_details_mobile, "+8613600136000");
        text(app, R.id.personal_details_email, email);
        app.findViewById(R.id.personal_details_button_update).performClick();
        await(() -> !(app.getCurrentFragment() instanceof PersonalDetailsFragment)
                && !(app.getCurrentFragment() instanceof LoginFragment));
        return app;
    }

    /** Sets a flag the way the app reads it: CalretraRemoteConfig over features_config, one value changed. */
    public static void setFlag(String key, boolean value) throws Exception {
        String json = new String(RuntimeEnvironment.getApplication().getResources()
                .openRawResource(R.raw.features_config).readAllBytes(), StandardCharsets.UTF_8)
                .replaceFirst("(\"" + key + "\",\\s*\"value\":\\s*)\"\\w+\"", "$1\"" + value + "\"");
        CalretraRemoteConfig.Companion.init(new LocalJsonConfigReader(
                new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8))));
    }

    public static void text(ContentActivity app, int id, String value) {
        ((TextView) app.findViewById(id)).setText(value);
    }

    /** Types the password, accepts the terms and taps get started. */
    public static void getStarted(ContentActivity app, String password) {
        text(app, R.id.main_field_password, password);
        ((CheckBox) app.findViewById(R.id.main_terms_and_conditions_checkbox)).setChecked(true);
        app.findViewById(R.id.main_get_started).performClick();
    }

    /** The platform stand-in, where a test seeds what a customer had before (orders, a newer app version). */
    public static PlatformApi platform() {
        return platform;
    }

    /** Saves an address in the user's address book through the app's address book helper. */
    public static void saveAddress(String name) {
        Address home = new Address();
        home.setShortName(name);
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
    }

    /** Opens a row of the payments list and picks the value that shows the text. */
    public static void choose(RecyclerView payments, String row, String value) {
        // The row shows before its values come, and a refresh of the list closes it: a user taps it again until it is open.
        await(() -> {
            ExpandableLayout values = item(payments, row).findViewById(R.id.product_payment_expandable_layout);
            if (!values.isExpanded()) item(payments, row).findViewById(R.id.product_payment_container).performClick();
            RecyclerView list = values.findViewById(R.id.product_payment_values_list);
            return values.isExpanded() && list.getChildCount() > 0;
        });
        RecyclerView values = item(payments, row).findViewById(R.id.product_payment_values_list);
        for (int i = 0; i < values.getChildCount(); i++) {
            View child = values.getChildAt(i);
            if (texts((ViewGroup) child).contains(value)) {
                touch(child);
                return;
            }
        }
        throw new AssertionError("No value " + value + " in " + texts(values));
    }

    /** A finger lifted from the view. */
    public static void touch(View view) {
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
    }

    /** The texts shown in a view tree, depth first. */
    public static List<String> texts(ViewGroup root) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && child.isShown()) out.add(((TextView) child).getText().toString());
            if (child instanceof ViewGroup) out.addAll(texts((ViewGroup) child));
        }
        return out;
    }

    /** The list's item that shows the text. */
    public static View item(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof ViewGroup && texts((ViewGroup) child).contains(text)) return child;
        }
        throw new AssertionError("No item " + text + " in " + texts(list));
    }
    /** Puts a product into the user's cart through the SDK, then lets the app read its carts again. */
    public static void addToCart(String merchantId, String productId, int qty) {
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
    public static CartDetails cart(String merchantId) {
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

    private static CheckoutManagerHelper helper() {
        return DependencyProvider.getInstance().appDataProvider().getCheckoutManagerHelper();
    }

    private static CheckoutManagerV2 sdk() {
        return SdkProvider.getInstance().getSDK().getCalretraSession().getCheckoutManagerV2();
    }

    /** The order the customer placed (each checkout leaves a pending one at the stand-in), or null. */
    public static JSONObject placed(String entity) {
        List<JSONObject> orders = platform().orders(entity);
        orders.removeIf(order -> order.optString("status").equals("pending"));
        return orders.size() == 1 ? orders.get(0) : null;
    }

    /** Taps buy and, in the confirmation (BuyConfirmationDialogFragment), buy again. */
    public static void confirmBuy(ContentActivity app) {
        View buy = app.getCurrentFragment().requireView().findViewById(R.id.buy_button);
        await(buy::isEnabled);
        buy.performClick();
        String tag = BuyConfirmationDialogFragment.class.getSimpleName();
        await(() -> app.getSupportFragmentManager().findFragmentByTag(tag) != null
                && app.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        app.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.buy_button).performClick();
    }

    /** Opens the store from the mall. */
    public static void openStore(ContentActivity app, String store) {
        await(() -> app.getCurrentFragment() instanceof MallFragment);
        RecyclerView list = app.getCurrentFragment().requireView().findViewById(R.id.merchants_recycler);
        await(() -> texts(list).contains(store));
        item(list, store).performClick();
        await(() -> app.getCurrentFragment() instanceof CategoryFragment);
    }

    /** Opens the product from the mall through its store and category. */
    public static void openProduct(ContentActivity app, String store, String category, String product) {
        openStore(app, store);
        await(() -> texts(app.getCurrentFragment().requireView().findViewById(R.id.recycler)).contains(category));
        item(app.getCurrentFragment().requireView().findViewById(R.id.recycler), category).performClick();
        await(() -> texts(app.getCurrentFragment().requireView().findViewById(R.id.recycler)).contains(product));
        item(app.getCurrentFragment().requireView().findViewById(R.id.recycler), product).performClick();
        await(() -> app.getCurrentFragment() instanceof ProductFragment);
    }
}
