package com.calretra.demo.content.alerts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.calretra.config.CalretraRemoteConfig;
import com.calretra.config.ConfigReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Notification center (F4): a geofence alert counts as unseen on the bell until its act is opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // CalretraApp joins the build with the start issue
public class NotificationCenterHelperTest {

    private NotificationCenterHelper helper;
    private LiveData<Integer> unseen;

    @Before
    public void setUp() {
        CalretraRemoteConfig.Companion.init(new ConfigReader() {
            @Override public void init() { }
            @Override public boolean has(String key) { return "geofence_enabled".equals(key); }
            @Override public String getString(String key) { return "true"; }
            @Override public boolean getBoolean(String key) { return true; }
        });
        helper = new NotificationCenterHelper(RuntimeEnvironment.getApplication());
        unseen = helper.getUnseenAlertsCount();
        unseen.observeForever(count -> { });
    }

    @Test
    public void openingTheActMarksItsAlertSeen() throws Exception {
        helper.saveAlert("Tea tasting", "Today only", null, "act-7", "{}", "eng-1", true);
        awaitUnseen(1);
        helper.markAsSeenIfAlertPresent("101", "cat-1", "act-7");
        awaitUnseen(0);
    }

    private void awaitUnseen(int expected) throws InterruptedException {
        for (int i = 0; i < 200 && !Integer.valueOf(expected).equals(unseen.getValue()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.valueOf(expected), unseen.getValue());
    }
}
