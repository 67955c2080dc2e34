package com.calretra.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calretra.demo.content.ContentActivity;
import com.calretra.demo.splash.SplashActivity;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.platform.PlatformApi;
import stubs.rua.RuaServer;

/**
 * The host's part for tests that start the app as Android does: CalretraApp from the manifest, then
 * the launcher activity, against the account and platform stand-ins started for the test class.
 */
public abstract class AppStart {

    /** The account stand-in, where a test reads what it "sent" (SMS codes, reset tokens). */
    public static RuaServer rua;
    private static PlatformApi platform;

    @BeforeClass
    public static void startStandIns() throws Exception {
        rua = RuaServer.start(0);
        platform = new PlatformApi(PlatformApi.DEFAULT_API_KEY);
        platform.start(0);
        System.setProperty("calretra.rua.url", rua.url());
        System.setProperty("calretra.api.url", platform.baseUrl());
        // The engagement service has no stand-in: its calls stay on this machine and are refused.
        System.setProperty("calretra.ssp.url", "http://127.0.0.1:" + closedPort());
    }

    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @AfterClass
    public static void stopStandIns() {
        rua.stop();
        platform.stop();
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
        SplashActivity splash = startSplash();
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
}
