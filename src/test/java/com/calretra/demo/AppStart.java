package com.calretra.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calretra.base.R;
import com.calretra.config.CalretraRemoteConfig;
import com.calretra.config.LocalJsonConfigReader;
import com.calretra.demo.content.ContentActivity;
import com.calretra.demo.content.addressbook.CreateAddressInterface;
import com.calretra.demo.content.login.LoginFragment;
import com.calretra.demo.content.usersettings.PersonalDetailsFragment;
import com.calretra.demo.splash.SplashActivity;
import com.calretra.sdk.model.customer.Address;
import com.calretra.sdk.model.network.CalretraError;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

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
     * one) is let go after each test that starts the app.
     */
    @After
    public void endProcess() throws Exception {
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
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /**
     * Lets looper time (animations, posted work) and wall-clock time (coroutine delays, the
     * stand-ins' replies on background threads) pass until the condition holds, for at most 20 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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
}
