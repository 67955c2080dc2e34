/*
 * Checks the password form model's validation under Robolectric. Each step fills the current and
 * new password fields, calls validate, and reads back one of two outcomes: the shared Invalid
 * instance together with the latest toast text, or a Valid result carrying the two values. The
 * model gets a real toast provider and a StringProvider that forwards to the application's
 * resources, so the asserted toast texts are the app's own strings.
 */
package com.calretra.demo.content.usersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.calretra.common.StringProvider;
import com.calretra.common.ToastProviderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Password change form (personal details): the rules behind "Change password". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without CalretraApp's start
public class PersonalDetailsPasswordModelTest {

    @Test
    public void blankCurrentOrShortNewPasswordIsRefusedWithAToastAndAGoodPairIsTrimmed() {
        Application app = RuntimeEnvironment.getApplication();
        PersonalDetailsPasswordModel model =
                new PersonalDetailsPasswordModel(new ToastProviderImpl(app), new StringProvider() {
                    // Both getString overloads and getQuantityString forward straight to the
                    // application, so the model's messages resolve exactly as they would in the
                    // app.
                    @Override public String getString(int resId) { return app.getString(resId); }
                    @Override public String getString(int resId, Object... args) { return app.getString(resId, args); }
                    @Override public String getQuantityString(int resId, int quantity, Object... args) {
                        return app.getResources().getQuantityString(resId, quantity, args);
                    }
                });

        // A current password made only of spaces counts as blank, so validation fails even though
        // the new password is long enough.
        model.getCurrentPassword().setValue("   ");
        model.getNewPassword().setValue("longenough");
        assertSame(PersonalDetailsPasswordModelValidationResult.Invalid.INSTANCE, model.validate());
        assertEquals("Current password is empty or too short", ShadowToast.getTextOfLatestToast());

        // The three-character current password "old" is accepted, so only the five-character new
        // password is refused, against the eight-character minimum named in the message.
        model.getCurrentPassword().setValue("old");
        model.getNewPassword().setValue("short");
        assertSame(PersonalDetailsPasswordModelValidationResult.Invalid.INSTANCE, model.validate());
        assertEquals("New password is empty or too short - At least 8 characters",
                ShadowToast.getTextOfLatestToast());

        // The padding spaces are removed, so " longenough " yields Valid("old", "longenough");
        // this result is compared by equals rather than identity.
        model.getNewPassword().setValue(" longenough ");
        assertEquals(new PersonalDetailsPasswordModelValidationResult.Valid("old", "longenough"), model.validate());
    }
}
