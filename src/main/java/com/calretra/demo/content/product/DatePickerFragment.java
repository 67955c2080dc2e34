/*
 * Shows a titled date picker with close and done buttons, built from the arguments that
 * getInstance packs. The parent fragment must implement DatePickerListener, because onAttach casts
 * it. Close reports onPickerClose. Done reports the picked year, month and day together with the
 * Serializable given to getInstance, passed back unchanged. A -1 in any date argument opens the
 * picker on today's date, and selectable dates are clamped to a fixed range of years.
 */
package com.calretra.demo.content.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.calretra.base.R;
import com.calretra.demo.content.base.BaseFragment;

import java.io.Serializable;
import java.util.Calendar;

public class DatePickerFragment extends BaseFragment implements View.OnClickListener, DatePicker.OnDateChangedListener {

    public static final String TAG = "DatePickerFragment";

    private static final String ARG_YEAR = "date.picker.year";
    private static final String ARG_MONTH_OF_YEAR = "date.picker.month";
    private static final String ARG_DAY_OF_MONTH = "date.picker.day";
    private static final String ARG_TITLE = "date.picker.title";
    private static final String ARG_SERIALIZABLE = "date.picker.serializable";

    private DatePickerListener datePickerListener;

    private Serializable serializable;
    private DatePicker datePicker;

    /**
     * month uses Calendar's zero-based numbering, as DatePicker.init expects. Pass -1 for any part
     * to open on today's date.
     */
    public static DatePickerFragment getInstance(int year, int monthOfYear, int dayOfMonth, String title, Serializable serializable) {
        DatePickerFragment fragment = new DatePickerFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH_OF_YEAR, monthOfYear);
        args.putInt(ARG_DAY_OF_MONTH, dayOfMonth);
        args.putString(ARG_TITLE, title);
        args.putSerializable(ARG_SERIALIZABLE, serializable);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Read once here and kept so it can be returned with the chosen date.
        serializable = (args != null) ? (args.getSerializable(ARG_SERIALIZABLE)) : (null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the parent does not implement DatePickerListener, this cast throws
        // ClassCastException. If there is no parent fragment, the listener is null.
        datePickerListener = (DatePickerListener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            // getInstance always sets arguments, so reaching this means the fragment was created
            // some other way.
            throw new IllegalStateException();
        }
        View rootView = inflater.inflate(R.layout.fragment_custom_date_picker, container, false);
        rootView.setTag(TAG);
        View close = rootView.findViewById(R.id.custom_date_picker_close);
        close.setOnClickListener(this);
        View done = rootView.findViewById(R.id.custom_date_picker_done);
        done.setOnClickListener(this);

        TextView title = rootView.findViewById(R.id.custom_date_picker_title);
        title.setText(args.getString(ARG_TITLE, ""));

        datePicker = rootView.findViewById(R.id.product_option_custom_date_picker);

        int year;
        int month;
        int day;
        // The same Calendar gives today's date first and is then reused to compute the min and max
        // bounds.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        year = args.getInt(ARG_YEAR);
        month = args.getInt(ARG_MONTH_OF_YEAR);
        day = args.getInt(ARG_DAY_OF_MONTH);
        // If even one part is -1, all three are replaced. For example, a year of -1 with a valid
        // month and day still opens on today.
        if ((year == -1) || (month == -1) || (day == -1)) {
            // default to now
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        // The values are applied before the bounds are set. This fragment is passed as the change
        // listener, but changes are ignored and the values are read only when done is pressed.
        datePicker.init(year, month, day, this);
        // set changes only year, month and day, so the bound keeps the current time of day.
        c.set(1900, Calendar.JANUARY, 1);
        datePicker.setMinDate(c.getTimeInMillis());
        c.set(2100, Calendar.DECEMBER, 31);
        datePicker.setMaxDate(c.getTimeInMillis());

        return rootView;
    }

    @Override
    public void onClick(View view) {
        int idView = view.getId();
        if (idView == R.id.select_store_close) {
            datePickerListener.onPickerClose();
        } else if (idView == R.id.custom_date_picker_close) {
            datePickerListener.onPickerClose();
        } else if (idView == R.id.custom_date_picker_done) {
            // The values are read at click time, and the month is zero-based as DatePicker returns
            // it.
            datePickerListener.onDateSelected(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), serializable);
        }
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
    }

    public interface DatePickerListener {
        void onDateSelected(int year, int month, int dayOfMonth, Serializable serializable);

        void onPickerClose();
    }
}
