/*
 * Length bounds for form input; only the phone number has both a lower and an upper bound.
 */
package com.calretra.demo.utilities;

public class ValidationConstants {
    public static final int MIN_FIELD_LENGTH = 1;
    public static final int MIN_EMAIL_LENGTH = 3;
    public static final int MIN_PASSWORD_LENGTH = 8;
    public static final int MIN_PHONE_LENGTH = 10;
    public static final int MAX_PHONE_LENGTH = 15;
}
