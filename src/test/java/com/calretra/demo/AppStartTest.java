package com.calretra.demo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calretra.demo.content.ContentActivity;
import com.calretra.demo.content.login.LoginFragment;
import com.calretra.demo.content.mall.MallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app as Android starts it, against the account and platform stand-ins. Run alone, it is the
 * README's launcher and prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppStart {

    /**
     * A fresh install reaches the login screen; "Skip for now" then registers and logs in a guest
     * at the account stand-in and opens the mall with an SDK session (B4).
     */
    @Test
    public void freshInstallStartsAtLoginAndAGuestEntersTheMall() {
        ContentActivity content = launch();
        assertTrue(content.getCurrentFragment() instanceof LoginFragment);

        content.findViewById(com.calretra.base.R.id.main_skip_for_now).performClick();
        await(() -> content.getCurrentFragment() instanceof MallFragment);
        assertNotNull(SdkProvider.getInstance().getSDK().getCalretraSession());
    }
}
