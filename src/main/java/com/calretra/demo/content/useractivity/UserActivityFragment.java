/*
 * Screen for the user's activity history: tabbed pages, a month spinner, pull-to-refresh and a
 * contact footer. onCreateView builds the views and seeds the spinner adapter from the cached
 * order history wrapper. It then calls init, which either restores the last visited month or
 * requests any acts or order history not yet loaded. Choosing a month stores it in the shared
 * UserActivityManagerHelper, shows the processing screen and locks the spinner. The
 * UserActivityHandler callbacks then hand results to the pager adapter, hide the processing
 * screen, stop the refresh indicator and unlock the spinner; onError does the same except for the
 * hand-off.
 */
package com.calretra.demo.content.useractivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calretra.base.R;
import com.calretra.demo.AppDataProvider;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.FlavorHelper;
import com.calretra.demo.content.ContentScreenNavigator;
import com.calretra.demo.content.base.BaseFragment;
import com.calretra.demo.content.common.ActivityNavigatorKt;
import com.calretra.demo.content.common.Navigator;
import com.calretra.demo.utilities.DateUtilKt;
import com.calretra.demo.utilities.ErrorUtils;
import com.calretra.sdk.model.customer.CustomerProfile;
import com.calretra.sdk.model.network.CalretraError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class UserActivityFragment extends BaseFragment implements
        AdapterView.OnItemSelectedListener,
        View.OnClickListener,
        UserActivityHandler,
        AppBarLayout.OnOffsetChangedListener
{

    /**
     * Set as the root view's tag.
     */
    public static final String TAG = "UserActivityFragment";
    public static final String DATE_PROPERTY_NAME = "date_picked";
    private SwipeRefreshLayout swipeToRefreshLayout;
    private Spinner dateSpinner;
    private TextView contactSupportTv;

    private DatePickerSpinnerAdapter datePickerSpinnerAdapter;
    private UserActivityPagerAdapter userActivityPagerAdapter;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    private CollapsingToolbarLayout toolbar;

    /**
     * Resolved from the DependencyProvider singleton when the fragment is constructed; the helper
     * holds the shared selected date, last visited date and history wrappers that this screen
     * reads and writes.
     */
    private final AppDataProvider appDataProvider = DependencyProvider.getInstance().appDataProvider();
    private final UserActivityManagerHelper userActivityManagerHelper = appDataProvider.getUserActivityManagerHelper();

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public boolean shouldShowNavigation() { return true; }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_useractivity, container, false);
        rootView.setTag(TAG);
        this.setFragmentDialogFrame((FrameLayout) rootView.findViewById(R.id.fragment_dialog_frame));

        toolbar = rootView.findViewById(R.id.collapsing_toolbar);
        swipeToRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh_layout);
        // Tints the refresh indicator with the flavor's pull-to-refresh colour.
        swipeToRefreshLayout.setColorSchemeColors(getResources().getColor(FlavorHelper.getInstance().getCustomResources().pullToRefreshTint()));
        // Must follow the lookup above, because the listener is attached to swipeToRefreshLayout.
        setUpSwipeToRefresh();

        tabLayout = rootView.findViewById(R.id.useractivity_tabs);
        viewPager = rootView.findViewById(R.id.useractivity_viewpager);
        userActivityPagerAdapter = new UserActivityPagerAdapter(DependencyProvider.getInstance().appDataProvider().getStringProvider(), this);
        viewPager.setAdapter(userActivityPagerAdapter);
        // Each tab takes its title from the pager adapter for its position.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            tab.setText(userActivityPagerAdapter.getPageTitle(position));
            viewPager.setCurrentItem(tab.getPosition(), true);
        }).attach();

        ((AppBarLayout) rootView.findViewById(R.id.chapter_appbar)).addOnOffsetChangedListener(this);

        dateSpinner = rootView.findViewById(R.id.useractivity_timeframe_dropdown);

        // Initialize the adapter and add the custom layout for the dropdown menu
        AppDataProvider appDataProvider = DependencyProvider.getInstance().appDataProvider();
        CustomerProfile customerProfile = appDataProvider.getCustomerProfileHelper().getCustomerProfile();

        // The spinner's first month comes from the cached order history; if DateUtilKt yields
        // null, the adapter shows the not-synchronized toast and lists no months.
        HistoryObjectWrapper historyObjectWrapper = userActivityManagerHelper.getOrderHistoryWrapper();
        datePickerSpinnerAdapter = new DatePickerSpinnerAdapter(this,
                appDataProvider.getToastProvider(),
                customerProfile,
                DateUtilKt.getDateFromHistoryObjectWrapper(historyObjectWrapper),
                userActivityManagerHelper,
                appDataProvider.getContext());
        dateSpinner.setAdapter(datePickerSpinnerAdapter);
        // A Spinner also reports its initial selection once laid out, so a month request and the
        // processing screen can start without user input.
        dateSpinner.setOnItemSelectedListener(this);

        contactSupportTv = rootView.findViewById(R.id.contact_footer_text);
        contactSupportTv.setOnClickListener(this);

        setToolbarBackButtonVisible(false);
        rootView.findViewById(R.id.personal_details_close).setOnClickListener(this);

        // Runs after the adapter exists, because restoring a stored date looks the month up in the
        // adapter's list.
        init();

        /* If arguments were passed to this fragment switch to the designated pager item */
        Bundle bundle = this.getArguments();
        // Arguments, when present, must hold a "targetTab" naming a HistoryEventType constant;
        // valueOf throws on an unknown or missing name.
        if (bundle != null) {
            UserActivityEventsFragment.HistoryEventType targetTab =
                    UserActivityEventsFragment.HistoryEventType.valueOf(bundle.getString("targetTab"));

            viewPager.setCurrentItem(userActivityPagerAdapter.getPositionForTab(targetTab));
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // init has already run in onCreateView, so a stored last-visited month is applied once and
        // cleared before the next screen build.
        userActivityManagerHelper.clearLastVisitedDate();
    }

    private void init() {
        // A remembered month takes priority; otherwise only missing wrappers are requested, and
        // null bounds leave the range to the helper.
        if(userActivityManagerHelper.hasLastVisitedDate()) {
            setWithStoredDate();
        } else {
            if(userActivityManagerHelper.getActSubmissionHistoryWrapper() == null) {
                userActivityManagerHelper.attemptToGetActsHistory(this, null, null);
            }
            if(userActivityManagerHelper.getOrderHistoryWrapper() == null) {
                userActivityManagerHelper.attemptToGetOrderHistory(this, null, null);
            }
        }
    }

    private void setUpSwipeToRefresh() {
        // With a selected month, both histories are re-requested for that month; the start bound
        // is the selected date itself, not moved to day one, and the end is the last day of its
        // month. With no selection both requests use null bounds.
        swipeToRefreshLayout.setOnRefreshListener(() -> {
            SimpleDateFormat monthStartFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = userActivityManagerHelper.getDateSelected().getValue();
            if(date != null) {
                Calendar ca = Calendar.getInstance();
                ca.setTime(date);
                String monthStart = monthStartFormat.format(ca.getTimeInMillis());
                ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
                String monthEnd = monthStartFormat.format(ca.getTime());
                userActivityManagerHelper.attemptToGetOrderHistory(this, monthStart, monthEnd);
                userActivityManagerHelper.attemptToGetActsHistory(this, monthStart, monthEnd);
            } else {
                userActivityManagerHelper.attemptToGetOrderHistory(this, null, null);
                userActivityManagerHelper.attemptToGetActsHistory(this, null, null);
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Maps the position to its Date through the adapter's list; the processing screen and
        // locked spinner stay until a history callback or onError arrives.
        userActivityManagerHelper.setDateSelected(datePickerSpinnerAdapter.getDates().get(position));
        showProcessingScreen(true, true, null, null);
        // Stops the user from choosing another month until a callback re-enables the spinner.
        enableSpinner(false);
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {}

    /**
     * Date equality compares milliseconds, so the spinner moves only if the stored value exactly
     * matches a listed date; the helper's selected date is set either way.
     */
    private void setWithStoredDate() {
        try {
            Date storedDate = new Date();
            long storedDateStringInMillis = userActivityManagerHelper.getLastVisitedDate();
            storedDate.setTime(storedDateStringInMillis);
            int index = datePickerSpinnerAdapter.getDates().indexOf(storedDate);
            if(index >= 0) {
                dateSpinner.setSelection(index);
            }
            userActivityManagerHelper.setDateSelected(storedDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back only goes through the navigator when the host activity's navigator is a
        // ContentScreenNavigator.
        if (id == R.id.personal_details_close) {
            Navigator navigator = ActivityNavigatorKt.getNavigator(getActivity());
            if(navigator instanceof ContentScreenNavigator) {
                ((ContentScreenNavigator)navigator).onBackPressed();
            }
        } else if (id == R.id.contact_footer_text) {
            sendSupportEmail();
        }
    }

    /**
     * Launches a system intent to give the user the opportunity to send an email to the designated
     * email
     */
    private void sendSupportEmail() {
        // ACTION_VIEW on a mailto URI opens an email app addressed to the support address string
        // resource.
        Intent sendMessage = new Intent(Intent.ACTION_VIEW);
        String uriText = "mailto:" + getString(R.string.my_activity_contact_footer_email);
        Uri uri = Uri.parse(uriText);
        sendMessage.setData(uri);
        startActivity(sendMessage);
    }

    @Override
    public void onOrderHistoryReceived(HistoryObjectWrapper historyObjectWrapper) {
        Timber.d("onOrderHistoryReceived");
        onHistoryObjectReceived(historyObjectWrapper);
    }

    @Override
    public void onActHistoryReceived(HistoryObjectWrapper actSubmissionHistoryWrapper) {
        Timber.d("onActHistoryReceived");
        onHistoryObjectReceived(actSubmissionHistoryWrapper);
    }

    @Override
    public void onCouponHistoryReceived(HistoryObjectWrapper couponHistoryObjectWrapper) {
        Timber.d("onCouponHistoryReceived");
        onHistoryObjectReceived(couponHistoryObjectWrapper);
    }

    private void onHistoryObjectReceived(HistoryObjectWrapper historyObjectWrapper) {
        hideProcessingScreen();

        userActivityPagerAdapter.onHistoryObjectReceived(historyObjectWrapper);

        // The toolbar collapses on scroll only when the helper reports at least one displayed
        // order; otherwise NO_SCROLL keeps it fixed.
        setToolbarCollapsing(userActivityManagerHelper.getDisplayedOrdersCount() > 0);

        if(swipeToRefreshLayout != null) {
            swipeToRefreshLayout.setRefreshing(false);
        }
        enableSpinner(true);
    }

    private void setToolbarCollapsing(boolean shouldCollapse) {
        int flags = shouldCollapse
                ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                : AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL;
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.setScrollFlags(flags);
        // Setting the params back makes the toolbar apply the new scroll flags.
        toolbar.setLayoutParams(layoutParams);
    }

    @Override
    public void onError(CalretraError err) {
        ErrorUtils.printFailure(err);
        hideProcessingScreen();
        // Also clears the pull-to-refresh indicator in case the failed request came from a
        // refresh.
        if(swipeToRefreshLayout != null) swipeToRefreshLayout.setRefreshing(false);
        enableSpinner(true);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh works only while the app bar is fully expanded (offset 0), so a downward
        // drag scrolls the app bar first.
        swipeToRefreshLayout.setEnabled(verticalOffset == 0);
    }

    private void enableSpinner(boolean enable) {
        // Both flags change together so that a locked spinner neither looks active nor opens its
        // drop-down.
        dateSpinner.setEnabled(enable);
        dateSpinner.setClickable(enable);
    }
}
