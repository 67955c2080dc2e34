package com.calretra.demo.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calretra.base.R;
import com.calretra.common.binding.SspBlockBindingsKtKt;
import com.calretra.demo.AppStart;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.alerts.AlertDatabase;
import com.calretra.demo.content.alerts.NotificationCenterFragment;
import com.calretra.demo.content.alerts.geofence.GeofenceAlertDatabase;
import com.calretra.demo.content.category.CategoryFragment;
import com.calretra.demo.content.information.InformationFragment;
import com.calretra.demo.content.inthearea.NearbyEngagementsManagerProvider;
import com.calretra.demo.content.login.LoginFragment;
import com.calretra.demo.content.mall.MallFragment;
import com.calretra.demo.content.product.ProductFragment;
import com.calretra.demo.content.sspact.BlockWrapper;
import com.calretra.demo.content.sspact.SspActBlockAdapter;
import com.calretra.demo.content.sspact.SspActFragment;
import com.calretra.demo.content.sspact.SspActPageBuildingBlockFragment;
import com.calretra.demo.content.sspact.SubmissionSummaryFragment;
import com.calretra.demo.content.useractivity.UserActivityFragment;
import com.calretra.demo.listeners.TermsAndPolicyAcceptedListener;
import com.calretra.demo.listeners.TermsAndPolicyAcceptedListenerProvider;
import com.calretra.demo.location.ChinaCoordinatesHelper;
import com.calretra.demo.splash.SplashActivity;
import com.calretra.demo.utilities.GeofenceListener;
import com.calretra.in_the_area_ssp.InTheAreaFragment;
import com.calretra.sdk.old_ssp.helper.GeozoneNotificationCallbackHelper;
import com.calretra.sdk.ssp.model.Beacon;
import com.calretra.sdk.ssp.model.PageBuildingBlock;
import com.calretra.sdk.ssp.model.SspActBundle;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.cachapa.expandablelayout.ExpandableLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Engagement jobs from the app's start against the engagement service stand-in: H2 token, F1-F7
 * geofences, alerts, in the area, acts, A4 deep links and A5 notification taps. The device's position
 * and fence events come from the device stand-in (AmapDevice).
 */
@RunWith(RobolectricTestRunner.class)
public class EngagementJobsTest extends AppStart {

    private static final String LINK = "https://calretra.vendor.example/instant?engagementid=";
    /** Jing'an, Shanghai: within reach of both Shanghai engagements, outside their fences. */
    private static final double NEAR_LAT = 31.2200, NEAR_LNG = 121.4400;
    /** The centre of the tea survey's fence. */
    private static final double SURVEY_LAT = 31.2243, SURVEY_LNG = 121.4460;

    private final AmapDevice device = new AmapDevice();

    private static ContentActivity guest() {
        ContentActivity app = launch();
        app.findViewById(R.id.main_skip_for_now).performClick();
        waitFor(() -> app.getCurrentFragment() instanceof MallFragment);
        return app;
    }

    /**
     * A guest whose device stands near the Shanghai engagements, with location granted and the
     * terms accepted (what the onboarding does when the user accepts them: location and geofences
     * are enabled), once the app's own refresh has fenced the two nearby engagements.
     */
    private ContentActivity trackedGuest() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        new ArrayList<>(TermsAndPolicyAcceptedListenerProvider.INSTANCE.getListeners())
                .forEach(TermsAndPolicyAcceptedListener::notifyAboutAccepted);
        ContentActivity app = guest();
        device.moveTo(NEAR_LAT, NEAR_LNG);
        await(this::nearbyFenced);
        return app;
    }

    private boolean nearbyFenced() {
        return fenced("eng-survey") && fenced("eng-longjing");
    }

    private boolean fenced(String engagementId) {
        try {
            return device.fenceIds().stream().anyMatch(id -> id.startsWith(engagementId + ";"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment open(ContentActivity app, String link, Class<?> screen) {
        app.handleUri(Uri.parse(link));
        await(() -> screen.isInstance(app.getCurrentFragment()));
        return app.getCurrentFragment();
    }

    /** The list's row, laid out on a tall screen (the plain layouts stack every view without scrolling). */
    private static View row(RecyclerView list, int position) {
        await(() -> {
            if (list.findViewHolderForAdapterPosition(position) == null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 6000);
            }
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static MotionEvent touch(int action, float x) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 0, 0);
    }

    /** Opens a question's choices and taps one; the choices close once it is taken. */
    private static void choose(View question, int index) {
        ExpandableLayout choices = question.findViewById(R.id.product_option_expandable_layout);
        question.findViewById(R.id.product_option_container).performClick();
        await(() -> choices.isExpanded() && choices.getVisibility() == View.VISIBLE);
        ListView values = question.findViewById(R.id.product_option_values_list);
        View value = values.getAdapter().getView(index, null, values);
        value.findViewById(R.id.product_option_value_title).dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0));
        await(() -> choices.getVisibility() == View.GONE);
    }

    private static void answerSurvey(ContentActivity app) {
        RecyclerView questions = app.findViewById(R.id.product_options_recycler);
        await(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 3);
        choose(row(questions, 1), 1);
        ((EditText) row(questions, 0).findViewById(R.id.product_option_custom_text)).setText("Longjing");
    }

    private static Map<String, String> answers(JSONObject submission) throws Exception {
        Map<String, String> out = new HashMap<>();
        JSONArray answers = submission.getJSONArray("answers");
        for (int i = 0; i < answers.length(); i++) {
            out.put(answers.getJSONObject(i).getString("questionId"), answers.getJSONObject(i).getString("answer"));
        }
        return out;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The survey's alert: its engagement id's hash is its id, its title is in its own content view. */
    private static Notification surveyAlert() {
        Context context = RuntimeEnvironment.getApplication();
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("eng-survey".hashCode());
        return n != null && withText(n.contentView.apply(context, new FrameLayout(context)), "Tea taste survey") != null
                ? n : null;
    }

    private static <T> T observed(LiveData<T> data) {
        data.observeForever(value -> { });
        return data.getValue();
    }

    /** A logged-in user's survey, answered and sent; returns once the summary shows. */
    private static ContentActivity surveySentBy(String email) throws Exception {
        ContentActivity app = loggedInUser(email);
        open(app, LINK + "eng-survey", SspActFragment.class);
        answerSurvey(app);
        View buy = app.findViewById(R.id.buy_button);
        await(buy::isEnabled);
        buy.performClick();
        await(() -> app.getCurrentFragment() instanceof SubmissionSummaryFragment);
        return app;
    }

    /** The festival's page-building-block act, answered and sent; returns once the summary shows. */
    private static void festivalSent(ContentActivity app) {
        open(app, LINK + "eng-festival", SspActPageBuildingBlockFragment.class);
        RecyclerView blocks = app.findViewById(R.id.page_building_recycler);
        await(() -> blocks.getAdapter() != null && blocks.getAdapter().getItemCount() == 9);
        assertTrue(withText(row(blocks, 0), "Mid-autumn at Lotus Bakery") != null);

        row(blocks, 4).findViewById(R.id.ssp_block_date_button).performClick();
        await(() -> app.findViewById(R.id.custom_date_picker_done) != null);
        app.findViewById(R.id.custom_date_picker_done).performClick();
        await(() -> app.findViewById(R.id.custom_date_picker_done) == null);
        withText(row(blocks, 5), "Red bean").performClick();
        ((EditText) row(blocks, 6).findViewById(R.id.ssp_block_text_input_edittext)).setText("No sugar");
        View buy = app.findViewById(R.id.buy_button);
        await(buy::isEnabled);
        buy.performClick();

        await(() -> app.getCurrentFragment() instanceof SubmissionSummaryFragment);
    }

    /**
     * Android runs each test's app in a new process; Robolectric keeps what earlier tests' apps
     * left in static singletons: only this app's geozone callbacks stay, and this app opens its own
     * alert databases.
     */
    @Before
    public void aNewProcess() throws Exception {
        Field list = GeozoneNotificationCallbackHelper.class.getDeclaredField("callbacks");
        list.setAccessible(true);
        Field context = GeofenceListener.class.getDeclaredField("appContext");
        context.setAccessible(true);
        List<?> callbacks = (List<?>) list.get(GeozoneNotificationCallbackHelper.getInstance());
        for (Object callback : new ArrayList<>(callbacks)) {
            if (callback instanceof GeofenceListener && context.get(callback) != RuntimeEnvironment.getApplication()) {
                callbacks.remove(callback);
            }
        }
        for (Class<?> database : new Class<?>[]{AlertDatabase.class, GeofenceAlertDatabase.class}) {
            Field instance = database.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** H2: the engagement client takes its token from the service and, once it has expired, renews it on the 401. */
    @Test
    public void sspClientGetsItsTokenAndRenewsItOn401() {
        ContentActivity app = guest();
        open(app, LINK + "eng-survey", SspActFragment.class);
        int issued = ssp.tokensIssued();
        int resolved = ssp.resolvedEngagements().size();
        ssp.expireTokens();
        open(app, LINK + "eng-festival", SspActPageBuildingBlockFragment.class);
        assertTrue(ssp.tokensIssued() > issued);
        assertTrue(ssp.resolvedEngagements().subList(resolved, ssp.resolvedEngagements().size()).contains("eng-festival"));
    }

    /** F1: tracking fetches the engagements around the device and fences them with AMap. */
    @Test
    public void geofenceTrackingFencesTheEngagementsAroundTheDevice() throws Exception {
        trackedGuest();
        assertFalse(fenced("eng-festival"));
    }

    /** F1: a fence in China's far south (Haikou) counts as inside China, whose border polygon runs to its last vertex. */
    @Test
    public void theChinaBorderTakesInTheSouth() {
        assertFalse(ChinaCoordinatesHelper.isOutOfChina(110.33, 20.03, false));
    }

    /** F: a beacon's details and an act bundle's paging meta come back from the JSON they are written to. */
    @Test
    public void beaconDetailsAndActBundleMetaSurviveTheirJson() throws Exception {
        Beacon beacon = Beacon.jsonToEntity(new JSONObject("{\"uuid\": \"u-1\", \"type\": \"IBeacon\", \"details\": [{\"minor\": 2, \"major\": 7}]}"));
        assertEquals(7, Beacon.jsonToEntity(new JSONObject(beacon.entityToJson().toString())).getDetails().get(0).getMajor());
        SspActBundle bundle = SspActBundle.jsonToEntity(new JSONObject("{\"meta\": {\"offset\": 0, \"limit\": 20, \"total\": 3}, \"data\": []}"));
        assertEquals(3, SspActBundle.jsonToEntity(new JSONObject(bundle.entityToJson().toString())).getMeta().getTotal());
    }

    /** F6: a text block's field bound again for another block reports what is typed to that block alone. */
    @Test
    public void aTextFieldBoundAgainReportsToItsNewBlockOnly() throws Exception {
        ContentActivity app = guest();
        AppCompatEditText field = new AppCompatEditText(app);
        AppCompatTextView label = new AppCompatTextView(app);
        List<BlockWrapper> heard = new ArrayList<>();
        SspActBlockAdapter.SspBlockTextInputListner listener = (block, text) -> heard.add(block);
        BlockWrapper first = new BlockWrapper(PageBuildingBlock.jsonToEntity(new JSONObject("{\"id\": \"b-1\", \"type\": \"text\"}")), null);
        BlockWrapper second = new BlockWrapper(PageBuildingBlock.jsonToEntity(new JSONObject("{\"id\": \"b-2\", \"type\": \"text\"}")), null);
        SspBlockBindingsKtKt.setTextListener(field, first, listener, label);
        SspBlockBindingsKtKt.setTextListener(field, second, listener, label);
        field.setText("No sugar");
        assertEquals(List.of(second), heard);
    }

    /** F2: entering a fence resolves its engagement, notifies, and the notification's tap opens the act. */
    @Test
    public void enteringAGeofenceNotifiesAndTheTapOpensTheAct() throws Exception {
        ContentActivity app = trackedGuest();
        int resolved = ssp.resolvedEngagements().size();
        device.moveTo(SURVEY_LAT, SURVEY_LNG);
        await(() -> surveyAlert() != null);
        assertTrue(ssp.resolvedEngagements().subList(resolved, ssp.resolvedEngagements().size()).contains("eng-survey"));

        surveyAlert().contentIntent.send();
        await(() -> app.getCurrentFragment() instanceof SspActFragment);
    }

    /** F3: in the area lists the two engagements near the device, nearest first; a tap opens it. */
    @Test
    public void inTheAreaListsTheEngagementsNearbyAndOpensOne() throws Exception {
        ContentActivity app = trackedGuest();
        ((BottomNavigationView) app.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_in_the_area);
        await(() -> app.getCurrentFragment() instanceof InTheAreaFragment);
        RecyclerView list = app.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View nearest = row(list, 0);
        assertEquals("Tea taste survey", ((TextView) nearest.findViewById(R.id.title)).getText().toString());

        nearest.performClick();
        await(() -> app.getCurrentFragment() instanceof SspActFragment);
        assertFalse(ShadowToast.showedToast(app.getString(R.string.error_generic)));
    }

    /** F2 after F3: in the area's refresh fences the engagements anew, and entering one still notifies. */
    @Test
    public void aFenceEnteredAfterInTheAreaOpenedNotifies() throws Exception {
        ContentActivity app = trackedGuest();
        int[] refreshed = {0};
        NearbyEngagementsManagerProvider.INSTANCE.getGeofenceManager().addEngagementListener(list -> refreshed[0]++);
        ((BottomNavigationView) app.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_in_the_area);
        await(() -> refreshed[0] > 0);
        await(this::nearbyFenced);
        device.moveTo(SURVEY_LAT, SURVEY_LNG);
        await(() -> surveyAlert() != null);
    }

    /**
     * F4: the alert saved when its notification showed counts as unseen until its act is opened;
     * the notification center lists it and opens its act again.
     */
    @Test
    public void notificationCenterListsTheAlertAndOpensIt() throws Exception {
        ContentActivity app = trackedGuest();
        device.moveTo(SURVEY_LAT, SURVEY_LNG);
        await(() -> surveyAlert() != null);
        LiveData<Integer> unseen = DependencyProvider.getInstance().appDataProvider()
                .getNotificationCenterHelper().getUnseenAlertsCount();
        await(() -> Integer.valueOf(1).equals(observed(unseen)));
        surveyAlert().contentIntent.send();
        await(() -> app.getCurrentFragment() instanceof SspActFragment);
        await(() -> Integer.valueOf(0).equals(unseen.getValue()));

        app.findViewById(R.id.btn_bell).performClick();
        await(() -> app.getCurrentFragment() instanceof NotificationCenterFragment);
        RecyclerView alerts = app.findViewById(R.id.notifications_recycler_view);
        await(() -> alerts.getAdapter() != null && alerts.getAdapter().getItemCount() == 1);
        row(alerts, 0).performClick();
        await(() -> app.getCurrentFragment() instanceof SspActFragment);
    }

    /** F5: the questionnaire is filled in and submitted; the answers reach the service. */
    @Test
    public void questionnaireAnswersReachTheService() throws Exception {
        int before = ssp.submissions("act-survey").size();
        surveySentBy("f5@example.com");
        List<JSONObject> sent = ssp.submissions("act-survey");
        assertEquals(before + 1, sent.size());
        Map<String, String> answers = answers(sent.get(sent.size() - 1));
        assertEquals("Longjing", answers.get("q-name"));
        assertEquals("v-oolong", answers.get("q-kind"));
    }

    /** G1: the history's acts and coupons tabs list the user's submissions from the service; an act opens its summary. */
    @Test
    public void historyListsTheActsAndCouponsSent() throws Exception {
        ContentActivity app = surveySentBy("g1@example.com");
        festivalSent(app);
        ((BottomNavigationView) app.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_activity);
        await(() -> app.getCurrentFragment() instanceof UserActivityFragment);
        Fragment history = app.getCurrentFragment();
        ViewPager2 tabs = app.findViewById(R.id.useractivity_viewpager);
        tabs.setCurrentItem(2, false);
        await(() -> listed(history, 2) == 1);
        tabs.setCurrentItem(1, false);
        await(() -> listed(history, 1) == 1);

        row(page(history, 1), 0).performClick();
        await(() -> app.getCurrentFragment() instanceof SubmissionSummaryFragment);
        assertTrue(withText(app.getCurrentFragment().requireView(), "Tea taste survey") != null);
    }

    /** ViewPager2 tags its page fragments f + position: orders, acts, coupons. */
    private static RecyclerView page(Fragment history, int position) {
        Fragment page = history.getChildFragmentManager().findFragmentByTag("f" + position);
        return page == null || page.getView() == null ? null
                : page.getView().findViewById(R.id.fragment_useractivity_events_recycler);
    }

    private static int listed(Fragment history, int position) {
        RecyclerView list = page(history, position);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** F5: a date answer shows in its question as the date chosen. */
    @Test
    public void aDateAnswerShowsTheDateChosen() {
        ContentActivity app = guest();
        open(app, LINK + "eng-survey", SspActFragment.class);
        RecyclerView questions = app.findViewById(R.id.product_options_recycler);
        await(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 3);
        row(questions, 2).findViewById(R.id.product_option_container).performClick();
        await(() -> app.findViewById(R.id.product_option_custom_date_picker) != null);
        ((DatePicker) app.findViewById(R.id.product_option_custom_date_picker)).updateDate(2026, Calendar.DECEMBER, 5);
        app.findViewById(R.id.custom_date_picker_done).performClick();
        await(() -> "When did you last visit us?: 2026-12-05".contentEquals(
                ((TextView) row(questions, 2).findViewById(R.id.product_option_title)).getText()));
    }

    /** F5: submitting with a required answer left empty shows its message and sends nothing. */
    @Test
    public void aRequiredAnswerLeftEmptyShowsItsMessage() {
        ContentActivity app = guest();
        int before = ssp.submissions("act-survey").size();
        open(app, LINK + "eng-survey", SspActFragment.class);
        RecyclerView questions = app.findViewById(R.id.product_options_recycler);
        await(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 3);
        choose(row(questions, 1), 0);

        app.findViewById(R.id.buy_button).performClick();
        await(() -> app.getString(R.string.product_options_not_selected).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, ssp.submissions("act-survey").size());
        assertTrue(app.getCurrentFragment() instanceof SspActFragment);
    }

    /** F5: a guest who slides to submit is sent to log in. */
    @Test
    public void aGuestWhoSubmitsIsSentToLogIn() throws Exception {
        setFlag("use_slider", true);
        ContentActivity app = guest();
        open(app, LINK + "eng-survey", SspActFragment.class);
        answerSurvey(app);
        View head = app.findViewById(R.id.slide_to_buy_head);
        head.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        head.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100000));
        await(() -> head.getX() > 0);
        head.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100000));
        await(() -> app.getCurrentFragment() instanceof LoginFragment);
    }

    /** F6: a page-building-block act shows its blocks; date, choice and text are answered and sent. */
    @Test
    public void pageBuildingBlockActShowsItsBlocksAndSendsItsAnswers() throws Exception {
        ContentActivity app = loggedInUser("f6@example.com");
        int before = ssp.submissions("act-festival").size();
        festivalSent(app);
        List<JSONObject> sent = ssp.submissions("act-festival");
        assertEquals(before + 1, sent.size());
        Map<String, String> answers = answers(sent.get(sent.size() - 1));
        assertEquals("2", answers.get("b-box"));
        assertEquals("No sugar", answers.get("b-note"));
        assertTrue(answers.get("b-date").matches("\\d{4}-\\d{2}-\\d{2}.*"));
    }

    /** F7: the summary names the act and its continue leads on to the mall; an information page shows its text. */
    @Test
    public void summaryContinuesAndAnInformationPageShows() throws Exception {
        ContentActivity app = surveySentBy("f7@example.com");
        assertTrue(withText(app.getCurrentFragment().requireView(), "Tea taste survey") != null);
        app.findViewById(R.id.checkout_continue_shopping).performClick();
        await(() -> app.getCurrentFragment() instanceof MallFragment);

        open(app, LINK + "eng-hours", InformationFragment.class);
        assertEquals("Opening hours", ((TextView) app.findViewById(R.id.information_title)).getText().toString());
        assertEquals("Open daily 8:00 to 20:00.",
                ((TextView) app.findViewById(R.id.information_description_long)).getText().toString());
    }

    /**
     * A4: Android hands a link on the app's hosts to the launcher activity (the manifest's link filter); the link
     * resolves its trigger to a product; category and engagement links open theirs.
     */
    @Test
    public void deepLinksOpenTheirProductCategoryAndAct() {
        guest();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://calretra.vendor.example/calretra-demo/101/13/1001"));
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        for (Intent view : List.of(link, new Intent(Intent.ACTION_VIEW, Uri.parse("https://shortlink.example/x")))) {
            List<ResolveInfo> handlers = packages.queryIntentActivities(view, 0);
            assertEquals(1, handlers.size());
            assertEquals(SplashActivity.class.getName(), handlers.get(0).activityInfo.name);
        }
        ContentActivity app = launch(link);
        await(() -> app.getCurrentFragment() instanceof ProductFragment);
        open(app, "https://calretra.vendor.example/calretra-demo/102/21", CategoryFragment.class);
        open(app, LINK + "eng-survey", SspActFragment.class);
    }

    /** A4: a link to a host that is not the app's opens nothing and says so. */
    @Test
    public void aLinkToAnotherHostOpensNothing() {
        ContentActivity app = guest();
        Fragment before = app.getCurrentFragment();
        int resolved = ssp.resolvedEngagements().size();
        app.handleUri(Uri.parse("https://calretra.other.example/instant?engagementid=eng-survey"));
        await(() -> app.getString(R.string.bad_deep_link).equals(ShadowToast.getTextOfLatestToast()));
        assertSame(before, app.getCurrentFragment());
        assertEquals(resolved, ssp.resolvedEngagements().size());
    }

    /** A5: taps on the app's notifications open their product, category and act. */
    @Test
    public void notificationTapsOpenTheirScreens() throws Exception {
        guest();
        JSONObject product = new JSONObject().put("id", "1001").put("merchant_id", "101")
                .put("title", "Longjing Dragon Well 100 g").put("subtitle", "Spring harvest").put("price", 128.0);
        ContentActivity a = launch(new Intent().setAction("PRODUCT_AUDIO_SCAN")
                .putExtra("serialized_product_result", new JSONObject().put("product", product).toString()));
        await(() -> a.getCurrentFragment() instanceof ProductFragment);

        JSONObject category = new JSONObject().put("id", "21").put("name", "Mooncakes");
        ContentActivity b = launch(new Intent().setAction("ACTION_CATEGORY_AUDIO_SCAN").putExtra("serialized_category_result",
                new JSONObject().put("category", category).put("merchantId", "102").toString()));
        await(() -> b.getCurrentFragment() instanceof CategoryFragment);

        JSONObject act = new JSONObject().put("id", "act-survey").put("name", "Tea taste survey")
                .put("shortDescription", "Tell us about your favourite tea").put("isActive", true)
                .put("questions", new JSONArray()).put("images", new JSONArray())
                .put("merchantId", new JSONObject().put("merchantId", 101).put("regionId", "CN"));
        ContentActivity c = launch(new Intent().setAction("action_ssp_act_scan").putExtra("serialized_ssp_act", act.toString()));
        await(() -> c.getCurrentFragment() instanceof SspActFragment);
    }
}
