/*
 * Drives RuaManager's login against a RuaServer started on a free local port and checks two
 * refusal cases. Before each test, setUp sets the remote config flags, points RuaHttpClient at the
 * server, and builds RuaManager over one shared preferences file. Every callback-based call goes
 * through await, which completes a future from the success or error callback and waits for it.
 * Tests can therefore read each result in sequence. The server is stopped after every test.
 */
package com.calretra.demo.rua;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.calretra.common.dataprovider.AndroidSharedPreferenceProviderImpl;
import com.calretra.common.dataprovider.SharedPreferenceProvider;
import com.calretra.common.dataprovider.UserProvider;
import com.calretra.common.dataprovider.UserProviderImpl;
import com.calretra.common.dataprovider.phone.PhoneProviderImpl;
import com.calretra.common.rua.TokenHolderImpl;
import com.calretra.config.CalretraRemoteConfig;
import com.calretra.config.ConfigReader;
import com.calretra.demo.content.DeferredCalretraTimberTree;
import com.calretra.sdk.model.network.CalretraError;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.rua.RuaServer;

/**
 * The login refusals that no account job test reaches, through RuaManager as BaseApp.initRua builds it, against the
 * RUA stand-in (the jobs themselves: content/login/Account*JobsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without CalretraApp's start
public class RuaManagerTest {

    /**
     * The same number is the phone field at registration and the username at login in the
     * unconfirmed-account case.
     */
    private static final String PHONE = "+15550100";

    private RuaServer server;
    private RuaManager rua;
    private UserProvider userProvider;

    @Before
    public void setUp() throws Exception {
        // The flags are set first, so remote config is initialized before the HTTP client and the
        // manager are built.
        setFlags();
        // Port 0 lets the server pick a free port, which server.url() then reports.
        server = RuaServer.start(0);
        // Callbacks run on OkHttp's thread; the app posts them to the main looper instead.
        RuaHttpClient.init(server.url(), "partner-key", Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        // The token holder, user provider and phone provider below all share this one preferences
        // file.
        SharedPreferenceProvider prefs = new AndroidSharedPreferenceProviderImpl(
                context.getSharedPreferences("rua-test", Context.MODE_PRIVATE));
        userProvider = new UserProviderImpl(prefs, prefs, prefs);
        rua = new RuaManager(Locale.US, new TokenHolderImpl(prefs), "device-1", new DeferredCalretraTimberTree(() -> null),
                userProvider, new PhoneProviderImpl(prefs), null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A phone account whose number is not confirmed yet is refused at login as such (the app then asks for the code). */
    @Test
    public void unconfirmedPhoneAccountIsRefusedAtLogin() throws Exception {
        // Registers by phone number only, with the other fields empty. The result is not checked,
        // because only the login that follows matters.
        register(new SignUpUser("", "secret1", "", "", PHONE, ""));
        // login returns Object, so if it succeeded the cast would throw ClassCastException. The
        // further cast to RuaError is needed to read the specific refusal type.
        CalretraError unverified = (CalretraError) login(PHONE, "secret1");
        assertEquals(RuaError.RuaErrorType.USER_MOBILE_NOT_VERIFIED, ((RuaError) unverified).getRuaErrorType());
    }

    @Test
    public void unknownUserIsRefusedAtLogin() throws Exception {
        // Nothing is registered in this test, so this address matches no account. A successful
        // login would fail at the cast.
        CalretraError unknown = (CalretraError) login("bob@example.com", "secret1");
        assertEquals(CalretraError.CalretraErrorMessage.USER_NOT_FOUND, unknown.getErrorMessage());
    }

    /**
     * An error completion would make the UserResponse cast throw, so a failed registration fails
     * the calling test at that point.
     */
    private UserResponse register(SignUpUser user) throws Exception {
        return (UserResponse) await(f -> rua.userRegister(user, new RuaUserRegisterCallback() {
            @Override public void onUserRegisterSuccess(UserResponse userResponse) { f.complete(userResponse); }
            @Override public void onError(CalretraError error) { f.complete(error); }
        }));
    }

    /** The user on success, else the error. */
    private Object login(String username, String password) throws Exception {
        return await(f -> rua.userLogin(new LoginUser(username, password, null), new RuaUserLoginCallback() {
            @Override public void onUserLoginSuccess(UserResponse userResponse, String authToken) { f.complete(userResponse); }
            @Override public void onError(CalretraError error) { f.complete(error); }
        }));
    }

    /**
     * If neither callback runs within ten seconds, get throws TimeoutException and the test fails
     * rather than hanging.
     */
    private static Object await(Consumer<CompletableFuture<Object>> call) throws Exception {
        CompletableFuture<Object> f = new CompletableFuture<>();
        call.accept(f);
        return f.get(10, TimeUnit.SECONDS);
    }

    /** The remote config flags RuaManager reads. */
    private static void setFlags() {
        // Values are stored as strings. getBoolean parses them, so a key missing from the map
        // reads as false and has reports it absent.
        Map<String, String> flags = new HashMap<>();
        flags.put("is_accept_lang_header_enabled", "true");
        flags.put("is_partner_api_key_header_enabled", "true");
        flags.put("is_device_id_header_enabled", "true");
        flags.put("phone_number_login_enabled", "false");
        CalretraRemoteConfig.Companion.init(new ConfigReader() {
            @Override public void init() { }
            @Override public boolean has(String key) { return flags.containsKey(key); }
            @Override public String getString(String key) { return flags.get(key); }
            @Override public boolean getBoolean(String key) { return Boolean.parseBoolean(flags.get(key)); }
        });
    }
}
