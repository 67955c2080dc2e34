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
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.demo.AppStart;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.alerts.NotificationCenterFragment;
import com.calretra.demo.content.category.CategoryFragment;
import com.calretra.demo.content.information.InformationFragment;
import com.calretra.demo.content.login.LoginFragment;
import com.calretra.demo.content.mall.MallFragment;
import com.calretra.demo.content.product.ProductFragment;
import com.calretra.demo.content.sspact.SspActFragment;
import com.calretra.demo.content.sspact.SspActPageBuildingBlockFragment;
import com.calretra.demo.content.sspact.SubmissionSummaryFragment;
import com.calretra.demo.listeners.TermsAndPolicyAcceptedListener;
import com.calretra.demo.listeners.TermsAndPolicyAcceptedListenerProvider;
import com.calretra.in_the_area_ssp.InTheAreaFragment;
import com.calretra.sdk.location.LocationDependencyProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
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
     * are enabled).
     */
    private ContentActivity trackedGuest() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        new ArrayList<>(TermsAndPolicyAcceptedListenerProvider.INSTANCE.getListeners())
                .forEach(TermsAndPolicyAcceptedListener::notifyAboutAccepted);
        device.moveTo(NEAR_LAT, NEAR_LNG);
        return guest();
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

    /** Opens a question's choices and taps one. */
    private static void choose(View question, int index) {
        question.findViewById(R.id.product_option_container).performClick();
        waitFor(() -> false);
        ListView values = question.findViewById(R.id.product_option_values_list);
        View value = values.getAdapter().getView(index, null, values);
        value.findViewById(R.id.product_option_value_title).dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0));
        waitFor(() -> false);
    }

    private static void answerSurvey(ContentActivity app) {
        RecyclerView questions = app.findViewById(R.id.product_options_recycler);
        await(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 3);
        ((EditText) row(questions, 0).findViewById(R.id.product_option_custom_text)).setText("Longjing");
        choose(row(questions, 1), 1);
    }

    /** F1: tracking fetches the engagements around the device and fences them with AMap, in the foreground. */
    @Test
    public void geofenceTrackingFencesTheEngagementsAroundTheDevice() throws Exception {
        trackedGuest();
        await(() -> fenced("eng-survey") && fenced("eng-longjing"));
        assertFalse(fenced("eng-festival"));
        assertTrue(LocationDependencyProvider.locationProvider().foregroundNotification() != null);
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
        waitFor(() -> false);
        head.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100000));
        await(() -> app.getCurrentFragment() instanceof LoginFragment);
    }

    /** A4: a link opening the app resolves its trigger to a product; category and engagement links open theirs. */
    @Test
    public void deepLinksOpenTheirProductCategoryAndAct() {
        guest();
        ContentActivity app = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://calretra.vendor.example/calretra-demo/101/13/1001")));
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
