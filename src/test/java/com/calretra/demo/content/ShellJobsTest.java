/*
 * Robolectric tests that drive the app's navigation shell from launch: the bottom bar, the
 * toolbar's cart and bell icons, the side drawer and the connectivity snackbar. Each test starts
 * either as a guest who skipped sign-in or as a logged-in user, then acts on views and waits until
 * the expected fragment is the activity's current one. drawerItem opens the drawer and scans its
 * rows for a title, and snackbarText picks out the connectivity-loss snackbar. The connectivity
 * test swaps the shadow ConnectivityManager's active network and re-sends the connectivity
 * broadcast so the app sees each change.
 */
package com.calretra.demo.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.calretra.base.R;
import com.calretra.demo.AppStart;
import com.calretra.demo.content.alerts.NotificationCenterFragment;
import com.calretra.demo.content.dialog.EmptyCartFragment;
import com.calretra.demo.content.faq.FaqFragment;
import com.calretra.demo.content.login.CustomWebviewFragment;
import com.calretra.demo.content.login.LoginFragment;
import com.calretra.demo.content.mall.MallFragment;
import com.calretra.demo.content.more.MoreFragment;
import com.calretra.demo.content.useractivity.UserActivityFragment;
import com.calretra.demo.content.scan.ScanFragment;
import com.calretra.demo.content.usersettings.UserSettingsFragment;
import com.calretra.in_the_area_ssp.InTheAreaFragment;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shell jobs A3 and A6 from the app's start, as a guest in the mall. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest extends AppStart {

    /**
     * Launches the app and taps skip on the start screen, so the session is a guest's; it returns
     * only once the mall fragment is current, so callers can act on the mall straight away.
     */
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

        // Selecting by item id goes through the bar's own selection listener, just as a tap on the
        // tab would.
        bar.setSelectedItemId(R.id.action_more);
        await(() -> app.getCurrentFragment() instanceof MoreFragment);

        // A guest has no history, so the Activity tab is expected to land on the login screen
        // rather than on UserActivityFragment.
        bar.setSelectedItemId(R.id.action_activity);
        await(() -> app.getCurrentFragment() instanceof LoginFragment);
    }

    /**
     * A3 for a user: each tab of the bottom bar opens its screen, from one app start; the cart icon opens the (empty)
     * carts, the bell the notification center.
     */
    @Test
    public void tabsAndToolbarIconsOpenTheirScreens() throws Exception {
        ContentActivity app = loggedInUser("tab@example.com");
        BottomNavigationView bar = app.findViewById(R.id.bottom_navigation);
        // Map.of rejects duplicate keys, so the five tab ids must all differ; every tab in the
        // bar's menu is expected to have an entry here.
        Map<Integer, Class<?>> screens = Map.of(R.id.action_offer, MallFragment.class, R.id.action_scan, ScanFragment.class,
                R.id.action_in_the_area, InTheAreaFragment.class, R.id.action_activity, UserActivityFragment.class,
                R.id.action_more, MoreFragment.class);
        Menu tabs = bar.getMenu();
        // Walks the tabs in menu order: each must be visible, and selecting it must make its
        // mapped fragment the current one before the next tab is tried.
        for (int i = 0; i < tabs.size(); i++) {
            Class<?> screen = screens.get(tabs.getItem(i).getItemId());
            assertTrue(tabs.getItem(i).isVisible());
            bar.setSelectedItemId(tabs.getItem(i).getItemId());
            await(() -> screen.isInstance(app.getCurrentFragment()));
        }
        // The cart and bell are tapped from the mall, so the offer tab is selected first and again
        // between the two icons.
        bar.setSelectedItemId(R.id.action_offer);
        await(() -> app.getCurrentFragment() instanceof MallFragment);

        app.findViewById(R.id.btn_cart).performClick();
        // This user has nothing in the cart, so the cart icon is expected to show the empty-cart
        // screen.
        await(() -> app.getCurrentFragment() instanceof EmptyCartFragment);
        bar.setSelectedItemId(R.id.action_offer);
        await(() -> app.getCurrentFragment() instanceof MallFragment);
        app.findViewById(R.id.btn_bell).performClick();
        await(() -> app.getCurrentFragment() instanceof NotificationCenterFragment);
    }

    /** A3/G2: the drawer opens from the toolbar; its settings, FAQ, legal and activity items open their screens. */
    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        ContentActivity app = loggedInUser("drawer@example.com");

        drawerItem(app, R.string.menu_option_settings);
        await(() -> app.getCurrentFragment() instanceof UserSettingsFragment);
        drawerItem(app, R.string.menu_option_faq);
        await(() -> app.getCurrentFragment() instanceof FaqFragment);
        drawerItem(app, R.string.menu_option_legal);
        await(() -> app.getCurrentFragment() instanceof CustomWebviewFragment);
        drawerItem(app, R.string.menu_option_my_activity);
        await(() -> app.getCurrentFragment() instanceof UserActivityFragment);
    }

    /** Opens the drawer with the menu button and taps the row with that title. */
    private static void drawerItem(ContentActivity app, int title) {
        DrawerLayout drawer = app.findViewById(R.id.drawer_layout);
        app.findViewById(R.id.btn_menu).performClick();
        // The condition is tied to the start-side drawer: rows are only looked for once it reports
        // open.
        settle(drawer, () -> drawer.isDrawerOpen(Gravity.START));
        RecyclerView list = app.findViewById(R.id.drawer_recycler_view);
        // RecyclerView binds only rows near its scroll position, so each position is scrolled to
        // and the main looper idled to run the layout before its view holder is fetched.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView row = holder.itemView.findViewById(R.id.drawer_item_title);
            // Hidden rows are skipped, and only an exact match of the visible title text is
            // clicked.
            if (row.isShown() && row.getText().toString().equals(app.getString(title))) {
                holder.itemView.performClick();
                // Waits until the drawer is no longer visible at all, so the next call starts with
                // it closed.
                settle(drawer, () -> !drawer.isDrawerVisible(Gravity.START));
                return;
            }
        }
        // Reached when no visible row has the title, which fails the calling test.
        throw new AssertionError("no drawer row " + app.getString(title));
    }

    /** A6: losing the network shows the connectivity snackbar; getting it back dismisses it. */
    @Test
    public void connectivityLossShowsTheSnackbarUntilTheNetworkIsBack() {
        ContentActivity app = guestInMall();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the sticky one a registration gets
        ShadowLooper.idleMainLooper();
        // A null active network stands for no connection; the broadcast that follows lets the
        // app's receiver see the loss.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> snackbarText(app) != null && snackbarText(app).isShown());

        // Builds a connected Wi-Fi NetworkInfo so the next broadcast reports the network as back.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Passes once the snackbar is gone or no longer shown.
        await(() -> snackbarText(app) == null || !snackbarText(app).isShown());
    }

    /**
     * Returns the snackbar's text view only while it holds the connectivity-loss message, and null
     * otherwise, so a snackbar with any other text does not count.
     */
    private static View snackbarText(ContentActivity app) {
        TextView text = app.findViewById(com.google.android.material.R.id.snackbar_text);
        return text != null && text.getText().toString().equals(app.getString(R.string.connectivity_loss_message)) ? text : null;
    }
}
