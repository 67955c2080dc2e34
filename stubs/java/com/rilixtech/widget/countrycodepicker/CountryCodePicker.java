/*
 * Stand-in for the country code picker library (com.rilixtech.widget:countrycodepicker), which no
 * registry serves. Only the members the app calls: it holds the selected country, shows its
 * calling code ("+44"), and joins that code with the digits of the registered phone number view.
 * Calling codes come from libphonenumber's region table. There is no selection dialog.
 */
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.MutableLiveData;

import io.michaelrocks.libphonenumber.android.CountryCodeToRegionCodeMap;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountryCodePicker extends AppCompatTextView {

    private String defaultNameCode = "US";
    private String selectedNameCode = defaultNameCode;
    private TextView phoneNumberView;
    private final MutableLiveData<String> fullNumberWithPlus = new MutableLiveData<>();

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        showSelected();
    }

    /** Text size in pixels. */
    public void setTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Whether the picker puts an example number of the selected country into the phone number view
     * as its hint. The stand-in has no example numbers, so the view keeps its own hint either way.
     */
    public void enableHint(boolean enable) {
    }

    public void setCustomHint(@StringRes int hint) {
        setHint(hint);
    }

    /** Comma-separated name codes offered in the (absent) dialog; selection is not limited here. */
    public void setCustomMasterCountries(String nameCodes) {
    }

    public void setCountryPreference(String nameCodes) {
    }

    public void setSelectionDialogShowSearch(boolean show) {
    }

    public void hideNameCode(boolean hide) {
    }

    public void setDefaultCountryUsingNameCode(String nameCode) {
        defaultNameCode = nameCode.toUpperCase(Locale.ROOT);
    }

    public void resetToDefaultCountry() {
        selectedNameCode = defaultNameCode;
        showSelected();
    }

    /** The phone number view whose digits follow the calling code in the full number. */
    public void registerPhoneNumberTextView(TextView view) {
        phoneNumberView = view;
        view.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { publish(); }
        });
        publish();
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + callingCode(selectedNameCode);
    }

    public String getFullNumberWithPlus() {
        String digits = phoneNumberView == null ? "" : phoneNumberView.getText().toString().replaceAll("\\D", "");
        return getSelectedCountryCodeWithPlus() + digits;
    }

    public MutableLiveData<String> getFullNumberWithPlusMutable() {
        return fullNumberWithPlus;
    }

    /**
     * Selects the country whose calling code starts the number (longest code first) and puts the
     * rest into the registered phone number view.
     */
    public void setFullNumber(String fullNumber) {
        String digits = fullNumber == null ? "" : fullNumber.replaceAll("\\D", "");
        Map<Integer, List<String>> map = CountryCodeToRegionCodeMap.getCountryCodeToRegionCodeMap();
        for (int len = Math.min(3, digits.length()); len >= 1; len--) {
            List<String> regions = map.get(Integer.parseInt(digits.substring(0, len)));
            if (regions != null && !regions.isEmpty()) {
                selectedNameCode = regions.contains(defaultNameCode) ? defaultNameCode : regions.get(0);
                digits = digits.substring(len);
                break;
            }
        }
        showSelected();
        if (phoneNumberView != null) phoneNumberView.setText(digits);
        publish();
    }

    private void showSelected() {
        setText(getSelectedCountryCodeWithPlus());
    }

    private void publish() {
        fullNumberWithPlus.setValue(getFullNumberWithPlus());
    }

    private static int callingCode(String nameCode) {
        for (Map.Entry<Integer, List<String>> e : CountryCodeToRegionCodeMap.getCountryCodeToRegionCodeMap().entrySet()) {
            if (e.getValue().contains(nameCode)) return e.getKey();
        }
        return 0;
    }
}
