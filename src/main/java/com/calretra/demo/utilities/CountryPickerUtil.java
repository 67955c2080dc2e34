package com.calretra.demo.utilities;

import android.content.res.Resources;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calretra.base.R;
import com.calretra.demo.FlavorHelper;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public class CountryPickerUtil {

    private CountryPickerUtil() {}

    public static void prepareCountryPickerAndPhoneInput(@NonNull CountryCodePicker countryCodePicker, TextView phoneInput) {

        Resources resources = countryCodePicker.getResources();

        String masterCountries = FlavorHelper.getInstance().getMasterCountries();
        String defaultCountry = FlavorHelper.getInstance().getDefaultCountry();
        String preferredCountries = FlavorHelper.getInstance().getPreferredCountries();

        // master countries to display in country picker - empty string to use default set
        if (!masterCountries.isEmpty())
            countryCodePicker.setCustomMasterCountries(masterCountries);

        // preferred countries to show at top of country picker
        countryCodePicker.setCountryPreference(preferredCountries);

        // set default country (optional)
        if (!defaultCountry.isEmpty()) {
            countryCodePicker.setDefaultCountryUsingNameCode(defaultCountry);
            countryCodePicker.resetToDefaultCountry();
        }

        // hide name code
        countryCodePicker.hideNameCode(true);

        // include a 'search' box inside picker to enable user to search countries
        countryCodePicker.setSelectionDialogShowSearch(resources.getBoolean(R.bool.selectionDialogShowSearch));

        // tell country picker to update the phone input to show country code
        countryCodePicker.registerPhoneNumberTextView(phoneInput);

    }
}
