package com.calretra.demo.rua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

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
 * Each account job through RuaManager as BaseApp.initRua builds it, against the RUA stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // CalretraApp joins the build with the start issue
public class RuaManagerTest {

    private static final String EMAIL = "ann@example.com";
    private static final String PHONE = "+15550100";

    private RuaServer server;
    private RuaManager rua;
    private UserProvider userProvider;

    @Before
    public void setUp() throws Exception {
        setFlags();
        server = RuaServer.start(0);
        // Callbacks run on OkHttp's thread; the app posts them to the main looper instead.
        RuaHttpClient.init(server.url(), "partner-key", Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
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

    @Test
    public void registerThenLogInWithEmail() throws Exception {
        UserResponse registered = register(new SignUpUser(EMAIL, "secret1", "Ann", "Lee", "", EMAIL));
        Object login = login(EMAIL, "secret1");
        assertEquals(registered.getId(), ((UserResponse) login).getId());
        assertEquals(registered.getId(), userProvider.getUserId());
        assertTrue(rua.getAuthToken().startsWith("Bearer "));
    }

    @Test
    public void phoneAccountLogsInAfterSmsConfirmation() throws Exception {
        UserResponse user = register(new SignUpUser("", "secret1", "", "", PHONE, ""));
        CalretraError unverified = (CalretraError) login(PHONE, "secret1");
        assertEquals(RuaError.RuaErrorType.USER_MOBILE_NOT_VERIFIED, ((RuaError) unverified).getRuaErrorType());

        String firstCode = server.lastMessageTo(PHONE);
        assertEquals("ok", await(f -> rua.resendSmsLink(PHONE, smsCallback(f))));
        assertNotEquals(firstCode, server.lastMessageTo(PHONE));
        assertTrue(await(f -> rua.sendVerificationCode(user.getId(), firstCode, codeCallback(f))) instanceof CalretraError);
        assertEquals("ok", await(f -> rua.sendVerificationCode(user.getId(), server.lastMessageTo(PHONE), codeCallback(f))));

        assertEquals(user.getId(), ((UserResponse) login(PHONE, "secret1")).getId());
    }

    @Test
    public void guestRegistersAndLogsInWithItsEntity() throws Exception {
        UserResponse guest = (UserResponse) await(f -> rua.guestRegister(new RuaGuestRegisterCallback() {
            @Override public void onGuestRegisterSuccess(UserResponse userResponse) { f.complete(userResponse); }
            @Override public void onError(CalretraError error) { f.complete(error); }
        }));
        assertTrue(guest.isGuest());
        assertTrue(userProvider.isUserGuest());

        Object token = await(f -> rua.guestLogin(guest.getSdkEntity(), new RuaGuestLoginCallback() {
            @Override public void onGuestLoginSuccess(UserResponse userResponse, String authToken) { f.complete(authToken); }
            @Override public void onError(CalretraError error) { f.complete(error); }
        }));
        assertEquals(token, rua.getAuthToken());
    }

    @Test
    public void passwordResetSendsALinkOnlyForKnownUsers() throws Exception {
        register(new SignUpUser(EMAIL, "secret1", "Ann", "Lee", "", EMAIL));
        assertEquals("ok", await(f -> rua.forgotPassword(EMAIL, forgotCallback(f))));
        String link = server.lastMessageTo(EMAIL);
        assertEquals("ok", await(f -> rua.resendPassword(EMAIL, new RuaResendPasswordCallback() {
            @Override public void onResendPasswordSuccess(com.calretra.sdk.model.network.HttpResponse r) { f.complete("ok"); }
            @Override public void onError(CalretraError error) { f.complete(error); }
        })));
        assertNotEquals(link, server.lastMessageTo(EMAIL));

        CalretraError unknown = (CalretraError) await(f -> rua.forgotPassword("bob@example.com", forgotCallback(f)));
        assertEquals(CalretraError.CalretraErrorMessage.USER_NOT_FOUND_FOR_THE_PROVIDED_DATA_FOR_PASSWORD_RESET, unknown.getErrorMessage());
    }

    @Test
    public void profileUpdateAndPasswordChange() throws Exception {
        register(new SignUpUser(EMAIL, "secret1", "Ann", "Lee", "", EMAIL));
        login(EMAIL, "secret1");
        UserResponse updated = (UserResponse) await(f -> rua.updateProfile(new UpdateUserDTO("Anna", "Li", PHONE), new UpdateProfileCallback() {
            @Override public void onUpdateProfileSuccess(UserResponse updatedProfile) { f.complete(updatedProfile); }
            @Override public void onError(CalretraError error) { f.complete(error); }
        }));
        assertEquals("Anna", updated.getFirstName());
        assertEquals(PHONE, profile().getPhone());

        CalretraError wrong = (CalretraError) await(f -> rua.changePassword("nope", "secret2", passwordCallback(f)));
        assertEquals(CalretraError.CalretraErrorMessage.INCORRECT_PASSWORD, wrong.getErrorMessage());
        assertEquals("ok", await(f -> rua.changePassword("secret1", "secret2", passwordCallback(f))));
        assertTrue(login(EMAIL, "secret2") instanceof UserResponse);
    }

    @Test
    public void expiredTokenIsRefreshedByPingAndTheCallRetried() throws Exception {
        register(new SignUpUser(EMAIL, "secret1", "Ann", "Lee", "", EMAIL));
        rua.setTtl(1);
        login(EMAIL, "secret1");
        String expired = rua.getAuthToken();
        Thread.sleep(1100);
        rua.setTtl(null);
        assertEquals(EMAIL, profile().getUsername());
        assertNotEquals(expired, rua.getAuthToken());
    }

    @Test
    public void signOutEndsTheSession() throws Exception {
        register(new SignUpUser(EMAIL, "secret1", "Ann", "Lee", "", EMAIL));
        login(EMAIL, "secret1");
        assertEquals("ok", await(f -> rua.logout(new RuaLogoutCallback() {
            @Override public void onLogoutSuccess() { f.complete("ok"); }
            @Override public void onError(CalretraError error) { f.complete(error); }
        })));
        assertEquals("", rua.getAuthToken());
        assertTrue(await(f -> rua.profile(profileCallback(f))) instanceof CalretraError);
    }

    @Test
    public void loginErrorsTellWrongPasswordFromUnknownUser() throws Exception {
        register(new SignUpUser(EMAIL, "secret1", "Ann", "Lee", "", EMAIL));
        RuaError wrong = (RuaError) login(EMAIL, "secret9");
        assertEquals(RuaError.RuaErrorType.PASSWORD_DOES_NOT_MATCH, wrong.getRuaErrorType());
        CalretraError unknown = (CalretraError) login("bob@example.com", "secret1");
        assertEquals(CalretraError.CalretraErrorMessage.USER_NOT_FOUND, unknown.getErrorMessage());
    }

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

    private UserResponse profile() throws Exception {
        return (UserResponse) await(f -> rua.profile(profileCallback(f)));
    }

    private static RuaGetProfileCallback profileCallback(CompletableFuture<Object> f) {
        return new RuaGetProfileCallback() {
            @Override public void onGetProfileSuccess(UserResponse userResponse) { f.complete(userResponse); }
            @Override public void onError(CalretraError error) { f.complete(error); }
        };
    }

    private static SmsLinkInterface smsCallback(CompletableFuture<Object> f) {
        return new SmsLinkInterface() {
            @Override public void onResendSmsLinkSuccess() { f.complete("ok"); }
            @Override public void onError(CalretraError error) { f.complete(error); }
        };
    }

    private static RuaSendVerificationCodeCallback codeCallback(CompletableFuture<Object> f) {
        return new RuaSendVerificationCodeCallback() {
            @Override public void onVerificationCodeSuccess() { f.complete("ok"); }
            @Override public void onError(CalretraError error) { f.complete(error); }
        };
    }

    private static ForgotPasswordCallback forgotCallback(CompletableFuture<Object> f) {
        return new ForgotPasswordCallback() {
            @Override public void onForgotPasswordSuccess(com.calretra.sdk.model.network.HttpResponse r) { f.complete("ok"); }
            @Override public void onError(CalretraError error) { f.complete(error); }
        };
    }

    private static RuaCallback passwordCallback(CompletableFuture<Object> f) {
        return new RuaCallback() {
            @Override public void onChangePasswordSuccess(com.calretra.sdk.model.network.HttpResponse r) { f.complete("ok"); }
            @Override public void onChangePasswordFailure(CalretraError error) { f.complete(error); }
        };
    }

    private static Object await(Consumer<CompletableFuture<Object>> call) throws Exception {
        CompletableFuture<Object> f = new CompletableFuture<>();
        call.accept(f);
        return f.get(10, TimeUnit.SECONDS);
    }

    /** The remote config flags RuaManager reads. */
    private static void setFlags() {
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
