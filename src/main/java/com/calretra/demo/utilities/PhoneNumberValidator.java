/*
 * Validates phone numbers with libphonenumber through a single static instance. init must create
 * it before getInstance is called, and getInstance throws otherwise. isValid parses with no
 * default region, and any parse failure counts as invalid. A separate static check counts only
 * digits against configured minimum and maximum lengths.
 */
package com.calretra.demo.utilities;

import com.calretra.common.validator.BaseValidator;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

public class PhoneNumberValidator implements BaseValidator<String> {

    private static PhoneNumberValidator ourInstance;

    public static PhoneNumberValidator getInstance() {
        if (ourInstance != null){
            return ourInstance;
        } else {
            throw new RuntimeException("You mast call init() before using this method");
        }
    }

    public static void init(PhoneNumberUtil phoneNumberUtil){
        // Each call replaces the shared instance.
        ourInstance = new PhoneNumberValidator(phoneNumberUtil);
    }

    private final PhoneNumberUtil phoneNumberUtil;

    private PhoneNumberValidator(PhoneNumberUtil phoneNumberUtil) {
        this.phoneNumberUtil = phoneNumberUtil;
    }

    @Override
    public boolean isValid(String fullPhoneNumber) {
        try {
            // With a null region, libphonenumber accepts only numbers written in international
            // form with a leading plus and country code.
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(fullPhoneNumber, null);
            return phoneNumberUtil.isValidNumber(phoneNumber);
        } catch (NumberParseException e) {
            // unparseable numbers are treated as invalid
        }

        return false;
    }

    public static boolean hasValidLengthOfDigits(String s){
        String digits = filterNonDigits(s).toString();
        // Counts digits only, so "+1 (555) 123-4567" has 11 and passes; both bounds are inclusive.
        return (digits.length() >= ValidationConstants.MIN_PHONE_LENGTH) && (digits.length() <= ValidationConstants.MAX_PHONE_LENGTH);
    }

    /**
     * Keeps only digit characters; a null input yields an empty string.
     */
    static CharSequence filterNonDigits(CharSequence s){
        StringBuilder sb = new StringBuilder();
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);
                if (Character.isDigit(ch))
                    sb.append(ch);
            }
        }
        return sb.toString();
    }
}
