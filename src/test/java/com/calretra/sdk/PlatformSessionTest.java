package com.calretra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calretra.sdk.model.network.CalretraError;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stubs.platform.PlatformApi;

/**
 * Starts the platform API stand-in, points the app's setting (calretra.api.url) at it and opens a CalretraSDK
 * session the way BaseApp.initCalretraSdk and ContentActivity do.
 */
public abstract class PlatformSessionTest {

    protected static final String CUSTOMER = "demo-customer";
    protected PlatformApi api;
    protected CalretraSDK sdk;
    protected CalretraSession session;

    @Before
    public void openSession() throws Exception {
        api = new PlatformApi(PlatformApi.DEFAULT_API_KEY);
        api.start(0);
        System.setProperty("calretra.api.url", api.baseUrl());
        sdk = buildSdk();
        session = createSession(sdk, api.issueToken(CUSTOMER));
    }

    /** Opens a session for CUSTOMER with the token: the CalretraSession, or the CalretraError it failed with. */
    protected <T> T createSession(CalretraSDK target, String token) {
        return await(done -> target.createSession(token, CUSTOMER, api.partnerId(), "user-1",
                new CalretraInterface() {
                    @Override
                    public void onInitializationSuccess(CalretraSession s, String partnerId, String customerId) {
                        done.accept(s);
                    }

                    @Override
                    public void onInitializationFailure(CalretraError error) {
                        done.accept(error);
                    }
                }));
    }

    @After
    public void stopStandIn() {
        api.stop();
        System.clearProperty("calretra.api.url");
    }

    /** As BaseApp.initCalretraSdk builds it; the auth provider refuses to refresh, as with no RUA session. */
    protected static CalretraSDK buildSdk() {
        return new CalretraSDK.Builder()
                .setApiKey("YOUR_API_KEY")
                .setEnv(System.getProperty("calretra.api.url", "https://api.vendor.example/api"))
                .setAuthRequestProvider(() -> CalretraSDK.GetAuthRequest.error(new CalretraError(
                        CalretraError.CalretraErrorType.BAD_TOKEN, CalretraError.CalretraErrorMessage.INVALID_TOKEN)))
                .build();
    }

    /** Runs the call and the main looper until the callback hands over its result, which must be of the given type. */
    @SuppressWarnings("unchecked")
    protected static <T> T await(Consumer<Consumer<Object>> call, Class<T> type) {
        Object result = await(call);
        if (!type.isInstance(result)) fail("expected " + type.getSimpleName() + " but got " + result);
        return (T) result;
    }

    @SuppressWarnings("unchecked")
    protected static <T> T await(Consumer<Consumer<Object>> call) {
        AtomicReference<Object> box = new AtomicReference<>();
        call.accept(box::set);
        long end = System.currentTimeMillis() + 15_000;
        while (box.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (box.get() == null) fail("no callback from the SDK");
        return (T) box.get();
    }
}
