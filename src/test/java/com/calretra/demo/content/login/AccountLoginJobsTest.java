package com.calretra.demo.content.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calretra.base.R;
import com.calretra.demo.AppStart;
import com.calretra.demo.SdkProvider;
import com.calretra.demo.content.ContentActivity;
import com.calretra.demo.content.dialog.DialogPopup;
import com.calretra.demo.content.usersettings.PersonalDetailsFragment;
import com.calretra.demo.rua.RuaProvider;
import com.calretra.demo.rua.SignUpUser;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account jobs B1-B3 and B5, each from the app's start (launch) against the RUA and
 * platform stand-ins, through the login screens as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginJobsTest extends AppStart {

    private static final String PHONE = "13800138000";
    /** The default country (CN) picker's calling code joined with PHONE, as the stand-in sees it. */
    private static final String FULL_PHONE = "+86" + PHONE;

    /**
     * B1: an e-mail and password register and log in; with a session the app leaves login for the
     * personal details the new account lacks (forced profile completion).
     */
    @Test
    public void registersAndLogsInWithEmail() throws Exception {
        setFlag("phone_number_login_enabled", false);
        ContentActivity app = launch();
        text(app, R.id.main_field_email, "ann@example.com");
        getStarted(app, "secret123");
        await(() -> app.getCurrentFragment() instanceof PersonalDetailsFragment);
        assertNotNull(SdkProvider.getInstance().getSDK().getCalretraSession());
    }

    /** B2: a phone number registers, the SMS code is asked for, and the session follows it. */
    @Test
    public void registersAndLogsInWithPhone() {
        ContentActivity app = launch();
        text(app, R.id.main_field_phone, PHONE);
        getStarted(app, "secret123");
        await(() -> app.findViewById(R.id.verify_mobile_verification_code) != null);
        assertEquals(FULL_PHONE, ((TextView) app.findViewById(R.id.verify_mobile_phone_number)).getText().toString());
        text(app, R.id.verify_mobile_verification_code, rua.lastMessageTo(FULL_PHONE));
        app.findViewById(R.id.verify_mobile_confirm).performClick();
        await(() -> app.getCurrentFragment() instanceof PersonalDetailsFragment);
        assertNotNull(SdkProvider.getInstance().getSDK().getCalretraSession());
    }

    /** B3: resend sends a new SMS code, and that code confirms the number. */
    @Test
    public void resentSmsCodeVerifiesMobile() {
        ContentActivity app = launch();
        text(app, R.id.main_field_phone, "13900139000");
        getStarted(app, "secret123");
        await(() -> app.findViewById(R.id.resend_sms_link) != null);
        String first = rua.lastMessageTo("+8613900139000");
        app.findViewById(R.id.resend_sms_link).performClick();
        await(() -> !first.equals(rua.lastMessageTo("+8613900139000")));
        await(() -> app.getString(R.string.sms_link_confirmation_message).equals(ShadowToast.getTextOfLatestToast()));
        text(app, R.id.verify_mobile_verification_code, rua.lastMessageTo("+8613900139000"));
        app.findViewById(R.id.verify_mobile_confirm).performClick();
        await(() -> app.getCurrentFragment() instanceof PersonalDetailsFragment);
        assertNotNull(SdkProvider.getInstance().getSDK().getCalretraSession());
    }

    /** B5: forgot password sends a reset token to the account's phone; resend sends another. */
    @Test
    public void forgotAndResendPassword() {
        ContentActivity app = launch();
        String smsCode = registerAtStandIn("+8613700137000");
        text(app, R.id.main_field_phone, "13700137000");
        app.findViewById(R.id.main_field_forgot_password).performClick();
        app.findViewById(R.id.main_reset_password).performClick();
        await(() -> !smsCode.equals(rua.lastMessageTo("+8613700137000")));
        String token = rua.lastMessageTo("+8613700137000");
        app.findViewById(R.id.main_field_forgot_password).performClick();
        app.findViewById(R.id.main_resend_password).performClick();
        await(() -> !token.equals(rua.lastMessageTo("+8613700137000")));
        await(() -> app.getString(R.string.password_resend_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    // Faults in the rules these jobs rest on.

    /** A wrong password for an existing phone account is refused with its message; no session. */
    @Test
    public void wrongPasswordIsRefusedWithItsMessage() {
        ContentActivity app = launch();
        registerAtStandIn("+8613600136000");
        text(app, R.id.main_field_phone, "13600136000");
        getStarted(app, "not-the-one");
        await(() -> app.getString(R.string.current_password_incorrect).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.getCurrentFragment() instanceof LoginFragment);
        assertTrue(app.findViewById(R.id.main_get_started).isEnabled());
        assertNull(SdkProvider.getInstance().getSDK().getCalretraSession());
    }

    /** A wrong SMS code is refused with the failure popup; the user stays at login without a session. */
    @Test
    public void wrongSmsCodeIsRefused() {
        ContentActivity app = launch();
        text(app, R.id.main_field_phone, "13300133000");
        getStarted(app, "secret123");
        await(() -> app.findViewById(R.id.verify_mobile_confirm) != null);
        String code = rua.lastMessageTo("+8613300133000");
        text(app, R.id.verify_mobile_verification_code, code.equals("000000") ? "111111" : "000000");
        app.findViewById(R.id.verify_mobile_confirm).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DialogPopup);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_delete_title);
        assertEquals(app.getString(R.string.verification_code_failure_popup_title), title.getText().toString());
        assertTrue(app.getCurrentFragment() instanceof LoginFragment);
        assertNull(SdkProvider.getInstance().getSDK().getCalretraSession());
    }

    /** A password reset for a number no account has is refused with its message; nothing is sent. */
    @Test
    public void resetForUnknownAccountIsRefused() {
        ContentActivity app = launch();
        text(app, R.id.main_field_phone, "13500135000");
        app.findViewById(R.id.main_field_forgot_password).performClick();
        app.findViewById(R.id.main_reset_password).performClick();
        await(() -> app.getString(R.string.error_user_not_found_for_the_provided_data_for_password_reset)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertNull(rua.lastMessageTo("+8613500135000"));
    }

    /** An account registered earlier (as by another install) through the app's RuaManager; returns its SMS code. */
    static String registerAtStandIn(String fullPhone) {
        RuaProvider.ruaManager.userRegister(new SignUpUser("", "secret123", "", "", fullPhone, ""), null);
        await(() -> rua.lastMessageTo(fullPhone) != null);
        return rua.lastMessageTo(fullPhone);
    }
}
