/*
 * Robolectric tests that start the app through the inherited AppStart helpers and drive the
 * History, More, settings, onboarding, web and error screens as a user would. Each test logs a
 * user in, or launches without one, then changes the shared local platform (seeded orders, stopped
 * server, app version) and the DependencyProvider singleton's state, and waits for the screen that
 * should follow. Navigation goes through the bottom bar and the More list. Each step waits with
 * await and idles the main looper so that posted work and RecyclerView layout finish before views
 * are read. Tests that change the platform restore it in finally, so later tests see the same
 * server and version.
 */
package com.calretra.demo.content;

import static com.calretra.demo.content.permission.PermissionNavigatorKtKt.DESTINATION;
import static com.calretra.demo.content.permission.PermissionNavigatorKtKt.DEST_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.common.dataprovider.UserProvider;
import com.calretra.config.RemoteConfigHelper;
import com.calretra.demo.AppStart;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.addressbook.AddressBookFragment;
import com.calretra.demo.content.checkout.CartCheckoutFragment;
import com.calretra.demo.content.checkout.TransactionProcessingFragment;
import com.calretra.demo.content.faq.FaqFragment;
import com.calretra.demo.content.login.CustomWebviewFragment;
import com.calretra.demo.content.login.LoginFragment;
import com.calretra.demo.content.paymentsmethod.PaymentMethodsFragment;
import com.calretra.demo.content.useractivity.UserActivityFragment;
import com.calretra.demo.content.usersettings.PinProtectionFragment;
import com.calretra.demo.content.usersettings.SettingsOptionView;
import com.calretra.demo.content.usersettings.UserSettingsFragment;
import com.calretra.demo.presentation.OnboardingFragment;
import com.calretra.demo.splash.update.AppUpdateDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** History, More, settings, onboarding, web pages and error paths (G1-G6) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensJobsTest extends AppStart {

    /** G1: this month's orders from the platform are listed (an older one is not); an order opens its summary. */
    @Test
    public void historyListsTheMonthsOrdersAndOpensOne() throws Exception {
        ContentActivity app = loggedInUser("hana@example.com");
        // Orders are seeded under the entity id of the logged-in session, so they reach this
        // user's history and no other.
        String entity = DependencyProvider.getInstance().appDataProvider().getEntityProvider().getEntityId();
        // The two orders a minute or two old fall in the current month. The 70-day-old one is
        // always in an earlier month, so the list is expected to hold 2 and not 3.
        platform().addOrder(entity, "1001", 1, "completed", Instant.now().minusSeconds(60));
        platform().addOrder(entity, "2001", 2, "completed", Instant.now().minusSeconds(120));
        platform().addOrder(entity, "1002", 1, "completed", Instant.now().minus(70, ChronoUnit.DAYS));

        RecyclerView orders = openOrders(app);
        await(() -> orders.getAdapter().getItemCount() == 2);
        // The expected text is the plural resource formatted for 2, so the test follows whatever
        // wording the resources hold and does not hard-code it.
        assertEquals(app.getResources().getQuantityString(R.plurals.orders, 2, 2), counter(app).getText().toString());

        // Idling lets the RecyclerView lay out its rows. Without this,
        // findViewHolderForAdapterPosition(0) can return null and the click would throw.
        ShadowLooper.idleMainLooper();
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> app.getCurrentFragment() instanceof TransactionProcessingFragment);
    }

    /** G1: a month with no orders shows the empty count. */
    @Test
    public void aMonthWithoutOrdersShowsNone() throws Exception {
        ContentActivity app = loggedInUser("ivo@example.com");
        openOrders(app);
        // This is awaited rather than asserted because the counter is filled in only after the
        // month's fetch finishes. Quantity 0 selects the plural's empty form.
        await(() -> app.getResources().getQuantityString(R.plurals.orders, 0, 0).equals(counter(app).getText().toString()));
    }

    /** G6: with the platform down the history shows the no-connection toast. */
    @Test
    public void historyWithThePlatformDownShowsAnErrorToast() throws Exception {
        ContentActivity app = loggedInUser("jun@example.com");
        // the history the app fetches once the session starts, from which it lists the months
        await(() -> DependencyProvider.getInstance().appDataProvider().getUserActivityManagerHelper().getOrderHistoryWrapper() != null);
        // The platform is stopped only once that history exists, so login and the session start
        // run with the platform up.
        platform().stop();
        try {
            // Clearing the recorded toasts means showedToast can match only a toast shown after
            // the stop.
            ShadowToast.reset();
            bar(app).setSelectedItemId(R.id.action_activity);
            await(() -> app.getCurrentFragment() instanceof UserActivityFragment);
            await(() -> ShadowToast.showedToast(app.getString(R.string.error_no_internet)));
        } finally {
            // The restart runs even when an await fails. The api url property is then set again
            // from baseUrl(), so later requests go to the address the restarted platform reports.
            platform().start(0);
            System.setProperty("calretra.api.url", platform().baseUrl());
        }
    }

    /** G2: More's settings, FAQ, legal, tutorial items open their screens; share app sends the share intent. */
    @Test
    public void moreItemsOpenTheirScreensAndShareTheApp() throws Exception {
        ContentActivity app = loggedInUser("kim@example.com");

        moreItem(app, R.string.menu_option_settings);
        await(() -> app.getCurrentFragment() instanceof UserSettingsFragment);
        moreItem(app, R.string.menu_option_faq);
        await(() -> app.getCurrentFragment() instanceof FaqFragment);
        moreItem(app, R.string.menu_option_legal);
        await(() -> app.getCurrentFragment() instanceof CustomWebviewFragment);

        // getNextStartedActivity pops one recorded intent per call, and looping until null empties
        // the queue. The next popped intent can then only come from the share row.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start sent before
        }
        moreItem(app, R.string.menu_option_share_app);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share row sends a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT. Only
        // its text is checked, for the package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
    }

    /** G2: More's address book and payment methods items open their screens. */
    @Test
    public void moreAccountItemsOpenTheirScreens() throws Exception {
        ContentActivity app = loggedInUser("ray@example.com");
        moreItem(app, R.string.menu_option_address_book);
        await(() -> app.getCurrentFragment() instanceof AddressBookFragment);
        moreItem(app, R.string.menu_option_payment_methods);
        await(() -> app.getCurrentFragment() instanceof PaymentMethodsFragment);
    }

    /** G4: onboarding v2 opens over the login at the first start. */
    @Test
    public void onboardingAtFirstStart() {
        // launch() starts without a session. The main container holds the login, and onboarding
        // appears separately in the dialog_fragment container.
        ContentActivity app = launch();
        assertTrue(app.getCurrentFragment() instanceof LoginFragment);
        await(() -> app.getSupportFragmentManager().findFragmentById(R.id.dialog_fragment) instanceof OnboardingFragment);
    }

    /** G4: More's tutorial item opens onboarding v2 again. */
    @Test
    public void tutorialItemOpensOnboarding() throws Exception {
        ContentActivity app = loggedInUser("lea@example.com");
        // This captures whatever the dialog container holds before the tap. The await below then
        // needs a different, resumed OnboardingFragment, so an onboarding left from the first
        // start cannot satisfy it.
        Fragment before = app.getSupportFragmentManager().findFragmentById(R.id.dialog_fragment);
        moreItem(app, R.string.menu_option_tutorial);
        await(() -> {
            Fragment shown = app.getSupportFragmentManager().findFragmentById(R.id.dialog_fragment);
            return shown instanceof OnboardingFragment && shown != before && shown.isResumed();
        });
    }

    /**
     * G4: a cart's checkout asks for fine and coarse location together; a refusal opens onboarding's location page
     * (PermissionNavigatorImpl); when Android wants the reason given first, the prompt explains and asks again on OK.
     */
    @Test
    public void checkoutAsksForLocationAndARefusalOpensTheLocationPage() throws Exception {
        ContentActivity app = loggedInUser("g4@example.com");
        addToCart("102", "2001", 1);
        app.findViewById(R.id.btn_cart).performClick();
        // Both conditions are needed: the checkout fragment can be current before its permission
        // request is recorded.
        await(() -> app.getCurrentFragment() instanceof CartCheckoutFragment && shadowOf(app).getLastRequestedPermission() != null);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        ShadowActivity.PermissionsRequest asked = shadowOf(app).getLastRequestedPermission();
        // This keeps the first checkout instance so that the await further down can tell a freshly
        // created checkout from this one.
        Fragment checkout = app.getCurrentFragment();
        assertArrayEquals(location, asked.requestedPermissions);

        // The denial is delivered straight to the activity with the same request code, just as the
        // system would answer it.
        app.onRequestPermissionsResult(asked.requestCode, location,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        await(() -> {
            Fragment shown = app.getSupportFragmentManager().findFragmentById(R.id.dialog_fragment);
            // The page is identified by its DESTINATION argument; an onboarding opened without
            // arguments does not match.
            return shown instanceof OnboardingFragment && shown.isResumed() && shown.getArguments() != null
                    && DEST_LOCATION.equals(shown.getArguments().getString(DESTINATION));
        });

        // The rationale flag is set for fine location only. Leaving checkout and opening the cart
        // again creates a new checkout, which this time should show the explanation before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(location[0], true);
        app.onBackPressed();
        await(() -> !(app.getCurrentFragment() instanceof CartCheckoutFragment));
        app.findViewById(R.id.btn_cart).performClick();
        await(() -> app.getCurrentFragment() instanceof CartCheckoutFragment && app.getCurrentFragment() != checkout);
        // The latest dialog must be an AlertDialog that is showing, so a dismissed dialog from
        // earlier steps does not count.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.prompt_location), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The check compares references, so it passes only once a new request object is recorded
        // after OK, not on the denied one.
        await(() -> shadowOf(app).getLastRequestedPermission() != asked);
        assertArrayEquals(location, shadowOf(app).getLastRequestedPermission().requestedPermissions);
    }

    /** G5: FAQ and legal load their URLs in the in-app browser (a scanned PDF link: ScanJobsTest). */
    @Test
    public void webPagesLoadTheirUrls() throws Exception {
        ContentActivity app = loggedInUser("max@example.com");
        moreItem(app, R.string.menu_option_faq);
        await(() -> app.getCurrentFragment() instanceof FaqFragment);
        // The FAQ URL comes from a string resource, while the legal page's URL below comes from
        // the remote config key terms_conditions_url.
        assertEquals(app.getString(R.string.faq_url), loadedUrl(app, R.id.faq_webview));

        moreItem(app, R.string.menu_option_legal);
        await(() -> app.getCurrentFragment() instanceof CustomWebviewFragment);
        assertEquals(RemoteConfigHelper.INSTANCE.configString("terms_conditions_url"), loadedUrl(app, R.id.terms_conditions_webview));
    }

    /** G3: background listening and scan on demand are stored and read back by a new settings screen; the version shows. */
    @Test
    public void settingsStoreTheirSwitches() throws Exception {
        ContentActivity app = loggedInUser("ned@example.com");
        setFlag("scan_on_demand", true);
        moreItem(app, R.string.menu_option_settings);
        await(() -> app.getCurrentFragment() instanceof UserSettingsFragment);
        // The literal must match the build's version name. The update test restores the platform
        // to this same version (1.22.2, build 122) in its finally block.
        assertEquals("v1.22.2-fp", ((TextView) app.findViewById(R.id.version_code)).getText().toString());

        SettingsOptionView bgl = app.findViewById(R.id.settings_bgl);
        // The starting state is read rather than assumed, so the check holds for either default:
        // one tap must store the opposite value.
        boolean listening = bgl.isChecked();
        bgl.getSwitch().performClick();
        assertEquals(!listening, DependencyProvider.getInstance().appDataProvider().getAudioDetectProvider().isBackgroundListeningEnabled());

        SettingsOptionView onDemand = app.findViewById(R.id.settings_scan_on_demand);
        assertFalse(onDemand.isChecked());
        onDemand.getSwitch().performClick();
        assertTrue(DependencyProvider.getInstance().appDataProvider().getUserProvider().getScanOnDemand());

        // Opening settings again creates a new screen that has to read the stored values back.
        // Waiting for isResumed ensures findViewById finds the new screen's bound rows.
        moreItem(app, R.string.menu_option_settings);
        await(() -> app.getCurrentFragment() instanceof UserSettingsFragment && app.getCurrentFragment().isResumed());
        assertTrue(((SettingsOptionView) app.findViewById(R.id.settings_scan_on_demand)).isChecked());
        assertEquals(!listening, ((SettingsOptionView) app.findViewById(R.id.settings_bgl)).isChecked());
    }

    /** G3: check for update says the version is the latest while the platform has this one, and offers the update once it has a newer one. */
    @Test
    public void checkForUpdateAgainstThePlatformVersion() throws Exception {
        ContentActivity app = loggedInUser("ola@example.com");
        moreItem(app, R.string.menu_option_settings);
        await(() -> app.getCurrentFragment() instanceof UserSettingsFragment);
        View check = app.findViewById(R.id.check_update_btn);

        // This captures the latest dialog before the check. If it is still the same object
        // afterwards, the "latest version" answer opened no update dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        check.performClick();
        // The button is disabled while the check runs, so waiting for it to be enabled again means
        // the answer has arrived.
        await(check::isEnabled);
        TextView snackbar = app.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(app.getString(R.string.current_version_is_the_latest), snackbar.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // This raises the platform's Android version above the app's (1.23.0, build 123 against
        // 1.22.2, build 122). The finally block puts the old value back so other tests still get
        // "latest".
        platform().setAppVersion("android", "1.23.0", 123);
        try {
            check.performClick();
            await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_update));
        } finally {
            platform().setAppVersion("android", "1.22.2", 122);
        }
    }

    /** G3: the PIN entry sets a PIN after a matching repeat, a mistyped repeat shows its message, and turning it off removes it. */
    @Test
    public void pinProtectionIsSetConfirmedAndRemoved() throws Exception {
        ContentActivity app = loggedInUser("pia@example.com");
        UserProvider users = DependencyProvider.getInstance().appDataProvider().getUserProvider();
        moreItem(app, R.string.menu_option_settings);
        await(() -> app.getCurrentFragment() instanceof UserSettingsFragment);
        Fragment settings = app.getCurrentFragment();
        SettingsOptionView pin = app.findViewById(R.id.settings_pin_protection);

        pin.getSwitch().performClick();
        enterPin(settings, "1234", R.string.set_pin);
        // The repeat 1243 differs from 1234, so the mismatch toast is expected and nothing is
        // stored.
        enterPin(settings, "1243", R.string.confirm_pin);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.pin_confirmation_mismatch)));
        assertTrue(users.getPinProtection() == null || users.getPinProtection().isEmpty());

        // After a mismatch the entry starts again at the set_pin title, and enterPin waits for
        // that title.
        enterPin(settings, "1234", R.string.set_pin);
        enterPin(settings, "1234", R.string.confirm_pin);
        // The entry fragment is removed once the PIN is accepted, so its absence by tag marks the
        // end of the flow.
        await(() -> settings.getChildFragmentManager().findFragmentByTag(PinProtectionFragment.TAG) == null);
        assertEquals("1234", users.getPinProtection());
        assertTrue(pin.isChecked());

        pin.getSwitch().performClick();
        // Turning the switch off clears the stored PIN straight away, with no entry shown.
        assertTrue(users.getPinProtection() == null || users.getPinProtection().isEmpty());

        // The pad takes four digits: a fifth tap is not added, so the four-digit repeat matches.
        pin.getSwitch().performClick();
        enterPin(settings, "12345", R.string.set_pin);
        enterPin(settings, "1234", R.string.confirm_pin);
        await(() -> settings.getChildFragmentManager().findFragmentByTag(PinProtectionFragment.TAG) == null);
        assertEquals("1234", users.getPinProtection());
    }

    /** Waits for the PIN entry with that title, taps the digits (1-9 at 0-8, 0 at 10) and confirms. */
    private static void enterPin(Fragment settings, String digits, int title) {
        // Matching on the title keeps each call from tapping the previous step's entry while it is
        // still on screen.
        await(() -> {
            Fragment entry = settings.getChildFragmentManager().findFragmentByTag(PinProtectionFragment.TAG);
            return entry != null && entry.getView() != null && ((TextView) entry.requireView()
                    .findViewById(R.id.pin_protection_title)).getText().toString().equals(settings.getString(title));
        });
        View entry = settings.getChildFragmentManager().findFragmentByTag(PinProtectionFragment.TAG).requireView();
        RecyclerView keypad = entry.findViewById(R.id.pin_recycler_view);
        // The keypad's view holders exist only after layout; without idling, the lookups below
        // return null.
        ShadowLooper.idleMainLooper();
        for (char digit : digits.toCharArray()) {
            // The digit maps to a keypad position: '1' - '1' gives 0 and '9' gives 8, while '0'
            // maps to 10. Position 9 is never tapped.
            keypad.findViewHolderForAdapterPosition(digit == '0' ? 10 : digit - '1').itemView.performClick();
        }
        entry.findViewById(R.id.pin_protection_confirm).performClick();
        // Idling runs the work posted by confirm, such as the toast or the next entry, before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static BottomNavigationView bar(ContentActivity app) {
        // The bar is looked up from the activity on every call, so it always reflects the current
        // view tree.
        return app.findViewById(R.id.bottom_navigation);
    }

    /** Opens the Activity tab and returns the list of its Orders page. */
    private static RecyclerView openOrders(ContentActivity app) {
        // setSelectedItemId goes through the bar's selection listener, as a tap on the Activity
        // tab would.
        bar(app).setSelectedItemId(R.id.action_activity);
        await(() -> app.getCurrentFragment() instanceof UserActivityFragment);
        Fragment history = app.getCurrentFragment();
        // The pager adds its page fragments after the tab opens, so this waits until page f0
        // exists and has a view.
        await(() -> ordersPage(history) != null);
        return ordersPage(history).findViewById(R.id.fragment_useractivity_events_recycler);
    }

    /** ViewPager2 tags its page fragments f + position; the Orders page is the first. */
    private static View ordersPage(Fragment history) {
        // Returns null both while the page fragment is not added and while its view is not yet
        // created.
        Fragment page = history.getChildFragmentManager().findFragmentByTag("f0");
        return page == null ? null : page.getView();
    }

    private static TextView counter(ContentActivity app) {
        // This reads from the current fragment, so it is valid only while the Activity tab is
        // showing.
        return ordersPage(app.getCurrentFragment()).findViewById(R.id.useractivity_event_counter);
    }

    private static String loadedUrl(ContentActivity app, int webView) {
        // The shadow WebView records the last URL passed to loadUrl, so this reads the request,
        // not rendered content.
        return shadowOf((WebView) app.getCurrentFragment().requireView().findViewById(webView)).getLastLoadedUrl();
    }

    /** Opens More from the bottom bar and taps the row with that title. */
    private static void moreItem(ContentActivity app, int title) {
        bar(app).setSelectedItemId(R.id.action_more);
        // Waiting for isResumed, and not only for the type, ensures the list's rows are bound
        // before they are read.
        await(() -> app.getCurrentFragment() instanceof com.calretra.demo.content.more.MoreFragment
                && app.getCurrentFragment().isResumed());
        RecyclerView list = app.findViewById(R.id.more_recycler_view);
        // Each position is scrolled into view and laid out before it is read. Rows that were never
        // attached have no view holder, and the lookup would return null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView row = holder.itemView.findViewById(R.id.item_more_title);
            if (row.getText().toString().equals(app.getString(title))) {
                holder.itemView.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // This is reached only if no row's title matched, so a missing or renamed row fails with
        // its title rather than passing silently.
        throw new AssertionError("no More row " + app.getString(title));
    }
}
