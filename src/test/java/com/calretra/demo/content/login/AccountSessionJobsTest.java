package com.calretra.demo.content.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.config.RemoteConfigHelper;
import com.calretra.demo.AppStart;
import com.calretra.demo.CalretraApp;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.SdkProvider;
import com.calretra.demo.content.ContentActivity;
import com.calretra.demo.content.more.MoreFragment;
import com.calretra.demo.content.usersettings.PersonalDetailsFragment;
import com.calretra.demo.rua.RuaProvider;
import com.calretra.demo.splash.SplashActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Account jobs B6-B10, each from the app's start (launch) against the RUA and platform
 * stand-ins; a logged-in user comes through the e-mail login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSessionJobsTest extends AppStart {

    private static final String PASSWORD = "secret123";

    /** B6: the terms link on the login screen opens the page fragment with the terms URL. */
    @Test
    public void termsLinkOpensTermsPage() {
        ContentActivity app = launch();
        Fragment page = openTerms(app);
        assertTrue(page instanceof CustomWebviewFragment);
        WebView web = page.requireView().findViewById(R.id.terms_conditions_webview);
        assertEquals(RemoteConfigHelper.INSTANCE.configString("terms_conditions_url"), shadowOf(web).getLastLoadedUrl());
    }

    /** B7: after a restart (new SDK, same app data) the user is logged in again without the login screen. */
    @Test
    public void returningUserIsLoggedInSilently() throws Exception {
        loggedIn("bea@example.com");
        restartProcess();
        assertNull(SdkProvider.getInstance().getSDK().getCalretraSession());
        ContentActivity app = launch();
        await(() -> SdkProvider.getInstance().getSDK().getCalretraSession() != null);
        assertTrue(!(app.getCurrentFragment() instanceof LoginFragment));
    }

    /**
     * B8: a first login forces the personal details; a new password is taken by the account service
     * and the saved name lets the user go on.
     */
    @Test
    public void forcedDetailsSaveNameAndChangePassword() throws Exception {
        ContentActivity app = loggedIn("cid@example.com");
        assertTrue(app.getCurrentFragment() instanceof PersonalDetailsFragment);
        text(app, R.id.account_details_current_password, PASSWORD);
        text(app, R.id.account_details_new_password, "newsecret456");
        app.findViewById(R.id.account_details_button_update).performClick();
        await(() -> ruaLogin("cid@example.com", "newsecret456") == 200);
        // The service takes the password before the app hears of it, and a save tapped before then is dropped.
        await(() -> app.getString(R.string.password_changed).equals(ShadowToast.getTextOfLatestToast()));
        text(app, R.id.personal_details_first_name, "Cid");
        text(app, R.id.personal_details_last_name, "Lee");
        text(app, R.id.personal_details_mobile, "+8613600136000");
        text(app, R.id.personal_details_email, "cid@example.com");
        app.findViewById(R.id.personal_details_button_update).performClick();
        await(() -> !(app.getCurrentFragment() instanceof PersonalDetailsFragment));
        assertEquals("Cid", DependencyProvider.getInstance().appDataProvider().getCustomerProfileHelper()
                .getCustomerProfile().getFirstName());
    }

    /** B9: sign out from More brings back the login screen and ends the account service's token. */
    @Test
    public void signOutFromMoreEndsToken() throws Exception {
        ContentActivity app = loggedIn("dan@example.com");
        String token = RuaProvider.ruaManager.getAuthToken();
        assertEquals(200, ruaProfile(token));
        app.getBottomNavigationView().setSelectedItemId(R.id.action_more);
        await(() -> app.getCurrentFragment() instanceof MoreFragment);
        RecyclerView menu = app.findViewById(R.id.more_recycler_view);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        await(() -> row(menu, app.getString(R.string.menu_option_sign_out)) != null);
        row(menu, app.getString(R.string.menu_option_sign_out)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> app.getCurrentFragment() instanceof LoginFragment && ruaProfile(token) == 401);
    }

    /** B10: with a PIN set, the next start asks for it; a wrong PIN stays, the right one opens the content. */
    @Test
    public void pinAskedAtNextStart() throws Exception {
        loggedIn("eve@example.com");
        DependencyProvider.getInstance().appDataProvider().getUserProvider().setPinProtection("2580");
        SplashActivity splash = startSplash();
        waitFor(() -> splash.findViewById(R.id.pin_recycler_view) != null);
        RecyclerView keypad = splash.findViewById(R.id.pin_recycler_view);
        enterPin(keypad, "1111");
        splash.findViewById(R.id.pin_protection_confirm).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        enterPin(keypad, "2580");
        splash.findViewById(R.id.pin_protection_confirm).performClick();
        assertEquals(ContentActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the branches these jobs rest on

    /** Closing the terms page goes back to the login form. */
    @Test
    public void closingTermsReturnsToLogin() {
        ContentActivity app = launch();
        openTerms(app).requireView().findViewById(R.id.terms_conditions_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((LoginFragment) app.getCurrentFragment()).getCurrentChildFragment());
        assertTrue(LoginFragmentGetStarted.LoginInternalNavigationControllerProvider.controller.getQueue().isEmpty());
    }

    /** B7 on 401: the stored access token has expired by the next start; a ping renews it and the session follows. */
    @Test
    public void expiredTokenIsRenewedAtRestart() throws Exception {
        loggedIn("fay@example.com");
        rua.expireTokens();
        restartProcess();
        launch();
        await(() -> SdkProvider.getInstance().getSDK().getCalretraSession() != null);
        assertEquals(200, ruaProfile(RuaProvider.ruaManager.getAuthToken()));
    }

    /** Forced details hold the back key until the profile has a name. */
    @Test
    public void forcedDetailsHoldBack() throws Exception {
        ContentActivity app = loggedIn("ivy@example.com");
        app.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getCurrentFragment() instanceof PersonalDetailsFragment && !app.isFinishing());
    }

    /** A wrong current password is refused with a message; the account keeps its password. */
    @Test
    public void wrongCurrentPasswordKeepsPassword() throws Exception {
        ContentActivity app = loggedIn("hal@example.com");
        text(app, R.id.account_details_current_password, "not-mine-1");
        text(app, R.id.account_details_new_password, "newsecret456");
        app.findViewById(R.id.account_details_button_update).performClick();
        await(() -> app.getString(R.string.current_password_incorrect).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(401, ruaLogin("hal@example.com", "newsecret456"));
        assertEquals(200, ruaLogin("hal@example.com", PASSWORD));
    }

    /**
     * B7, the SDK's 401: the access token expires on the details screen; the platform refuses the
     * save, RuaAuthRequestProvider pings for a new token and the save goes through.
     */
    @Test
    public void tokenExpiredDuringSessionIsRenewedForTheSave() throws Exception {
        ContentActivity app = loggedIn("jo@example.com");
        rua.expireTokens();
        text(app, R.id.personal_details_first_name, "Jo");
        text(app, R.id.personal_details_last_name, "Ray");
        text(app, R.id.personal_details_mobile, "+8613500135000");
        text(app, R.id.personal_details_email, "jo@example.com");
        app.findViewById(R.id.personal_details_button_update).performClick();
        await(() -> !(app.getCurrentFragment() instanceof PersonalDetailsFragment));
        assertEquals(200, ruaProfile(RuaProvider.ruaManager.getAuthToken()));
    }

    /** B9 from the drawer's sign out: a signed-out user's next start opens the login screen (sign out leaves no credentials behind). */
    @Test
    public void signedOutUserStartsAtLogin() throws Exception {
        ContentActivity app = loggedInUser("gus@example.com");
        app.getBottomNavigationView().setSelectedItemId(R.id.action_more);
        await(() -> app.getCurrentFragment() instanceof MoreFragment);
        app.findViewById(R.id.btn_menu).performClick();
        DrawerLayout drawer = app.findViewById(R.id.drawer_layout);
        View signOut = app.findViewById(R.id.sign_out_text);
        settle(drawer, signOut::isShown);
        signOut.performClick();
        settle(drawer, () -> RuaProvider.ruaManager.getAuthToken() == null || RuaProvider.ruaManager.getAuthToken().isEmpty());
        restartProcess();
        assertTrue(launch().getCurrentFragment() instanceof LoginFragment);
    }

    /** Taps the terms link of the login screen; the page shown in the login's dialog frame. */
    private static Fragment openTerms(ContentActivity app) {
        TextView terms = app.findViewById(R.id.main_terms_conditions);
        Spanned text = (Spanned) terms.getText();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString()
                    .equals(app.getString(R.string.main_terms_conditions_clickable))) {
                link.onClick(terms);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ((LoginFragment) app.getCurrentFragment()).getCurrentChildFragment();
    }

    /** The next process: a new CalretraApp on the same app data, created as Android creates it. */
    private void restartProcess() throws Exception {
        endProcess();
        Application app = new CalretraApp();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
    }

    /** Registers and logs in through the e-mail login screen; the app leaves login. */
    private static ContentActivity loggedIn(String email) throws Exception {
        setFlag("phone_number_login_enabled", false);
        ContentActivity app = launch();
        text(app, R.id.main_field_email, email);
        getStarted(app, PASSWORD);
        await(() -> !(app.getCurrentFragment() instanceof LoginFragment));
        return app;
    }

    /** Taps the keypad's digits (1-9 at positions 0-8, 0 at position 10). */
    private static void enterPin(RecyclerView keypad, String pin) {
        for (char digit : pin.toCharArray()) {
            int position = digit == '0' ? 10 : digit - '1';
            keypad.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.item_more_title);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The account service's answer to a login with these credentials. */
    private static int ruaLogin(String username, String password) {
        return call("POST", "/v3/credentials/login", null,
                "{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}");
    }

    /** The account service's answer to a profile read with this token. */
    private static int ruaProfile(String token) {
        return call("GET", "/v1/user/profile", token, null);
    }

    private static int call(String method, String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(rua.url().replaceAll("/v2$", "") + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("Authorization", token);
            if (body != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            return c.getResponseCode();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
