/*
 * Backs the month spinner with a list of dates from Utils.datesSince, showing each as a full month
 * name and year. The constructor picks the start date from the stored date string or, when the
 * customer profile qualifies, from its creation date. It then moves that date back to the first
 * day of the month before. Each time the collapsed view is bound, getView asks
 * UserActivityManagerHelper for order history from the first to the last day of that row's month,
 * and results go to the given UserActivityHandler.
 */
package com.calretra.demo.content.useractivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calretra.base.R;
import com.calretra.common.ToastProvider;
import com.calretra.demo.utilities.StringHelper;
import com.calretra.demo.utilities.Utils;
import com.calretra.sdk.model.customer.CustomerProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class DatePickerSpinnerAdapter extends ArrayAdapter {

    private final LayoutInflater inflater;
    /**
     * Stays null when a stored date is given but cannot be parsed, so getCount reports zero rows
     * then.
     */
    private List<Date> dates;
    /**
     * Label text for both the collapsed and drop-down rows, in the device locale.
     */
    private final SimpleDateFormat dateSpinnerFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    /**
     * Builds the range bounds sent to the history request; Locale.US keeps the digits ASCII
     * whatever the device locale is.
     */
    private final SimpleDateFormat monthStartFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private final UserActivityHandler userActivityHandler;
    private final ToastProvider toastProvider;
    private final UserActivityManagerHelper userActivityManagerHelper;

    public DatePickerSpinnerAdapter(UserActivityHandler handler,
                                    ToastProvider toastProvider,
                                    CustomerProfile customerProfile,
                                    String storedDate,
                                    UserActivityManagerHelper userActivityManagerHelper,
                                    Context context) {
        super(context, R.layout.item_spinner_date_dropdown);
        this.userActivityManagerHelper = userActivityManagerHelper;
        this.toastProvider = toastProvider;
        this.userActivityHandler = handler;
        inflater = LayoutInflater.from(context);

        // With no stored date the list is empty and the not-synchronized error toast is shown, so
        // the spinner has no rows.
        if(storedDate == null) {
            dates = new ArrayList<>();
            toastProvider.showToast(R.string.error_not_synchronized, Toast.LENGTH_LONG);
        } else {
            Timber.d("start: %s", storedDate);
            // The profile date replaces the stored one only when a profile exists and its title
            // differs from its email, compared null-safely.
            if(customerProfile != null && !StringHelper.equalsNullSafe(customerProfile.getTitle(), customerProfile.getEmail())) {
                String profileStartDate = customerProfile.getDateCreated();
                Timber.d("customerProfile.getDateCreated(): %s", profileStartDate);
                // Guards against the literal text "null" as well as a real null; substring keeps
                // the leading yyyy-MM-dd part of a longer timestamp and needs at least ten
                // characters.
                if(profileStartDate != null && !profileStartDate.equals("null")) {
                    storedDate = profileStartDate.substring(0, 10);
                    Timber.d("start cp: %s", storedDate);
                }
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                Date startDate = simpleDateFormat.parse(storedDate);
                Calendar ca = Calendar.getInstance();
                ca.setTime(startDate);
                // Day one, then one month back: a start date on the 17th becomes the 1st of the
                // previous month, and January rolls back to December of the year before, so the
                // list starts a month early.
                ca.set(Calendar.DAY_OF_MONTH, 1);
                ca.add(Calendar.MONTH, -1);
                dates = Utils.datesSince(ca.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        // Null guard for the failed-parse case; getItem and getView index the list directly.
        return dates != null ? dates.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_spinner_date_view, parent, false);
            holder = new ViewHolder();
            holder.carrierTv = convertView.findViewById(R.id.spinner_date_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Applies the label and request only for a non-negative position.
        if(position >= 0) {
            holder.carrierTv.setText(dateSpinnerFormat.format(dates.get(position)));
            Date date = dates.get(position);
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            // For a 30-day month this yields the 1st and the 30th as bounds; getActualMaximum
            // follows the real month length, leap February included.
            ca.set(Calendar.DAY_OF_MONTH, 1);
            String monthStart = monthStartFormat.format(ca.getTime());
            ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
            String monthEnd = monthStartFormat.format(ca.getTime());
            userActivityManagerHelper.attemptToGetOrderHistory(userActivityHandler, monthStart, monthEnd);
        }

        return convertView;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_spinner_date_dropdown, parent, false);
        }

        final TextView carrierTv = convertView.findViewById(R.id.spinner_date_name);

        if(position >= 0) {
            carrierTv.setText(dateSpinnerFormat.format(dates.get(position)));
        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Returns the Date itself; position must be below getCount().
        return dates.get(position);
    }

    /**
     * Hands out the adapter's own list, which the fragment uses to turn spinner positions into
     * dates and to find a stored month's index.
     */
    public List<Date> getDates() {
        return dates;
    }

    /**
     * Caches the label view on each inflated collapsed view so findViewById runs once per view.
     */
    class ViewHolder {
        TextView carrierTv;
    }
}
