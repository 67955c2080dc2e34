package com.calretra.demo.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.calretra.base.R;
import com.calretra.demo.AppStart;
import com.calretra.demo.content.login.LoginFragment;
import com.calretra.demo.content.mall.MallFragment;
import com.calretra.demo.content.more.MoreFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shell jobs A3 and A6 from the app's start, as a guest in the mall. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest extends AppStart {

    private static ContentActivity guestInMall() {
        ContentActivity app = launch();
        app.findViewById(R.id.main_skip_for_now).performClick();
        waitFor(() -> app.getCurrentFragment() instanceof MallFragment);
        return app;
    }

    /** A3: the bottom bar opens More; its Activity tab sends a guest to log in instead of the history. */
    @Test
    public void bottomBarOpensMoreAndAsksAGuestToLogInForActivity() {
        ContentActivity app = guestInMall();
        BottomNavigationView bar = app.findViewById(R.id.bottom_navigation);
        assertTrue(bar.isShown());

        bar.setSelectedItemId(R.id.action_more);
        await(() -> app.getCurrentFragment() instanceof MoreFragment);

        bar.setSelectedItemId(R.id.action_activity);
        await(() -> app.getCurrentFragment() instanceof LoginFragment);
    }

    /** A6: losing the network shows the connectivity snackbar; getting it back dismisses it. */
    @Test
    public void connectivityLossShowsTheSnackbarUntilTheNetworkIsBack() {
        ContentActivity app = guestInMall();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the sticky one a registration gets
        ShadowLooper.idleMainLooper();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> snackbarText(app) != null && snackbarText(app).isShown());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> snackbarText(app) == null || !snackbarText(app).isShown());
    }

    private static View snackbarText(ContentActivity app) {
        TextView text = app.findViewById(com.google.android.material.R.id.snackbar_text);
        return text != null && text.getText().toString().equals(app.getString(R.string.connectivity_loss_message)) ? text : null;
    }
}
