package com.calretra.demo.utilities;

import com.calretra.common.validator.BaseValidator;

/**
 * A password is valid when it has at least MIN_PASSWORD_LENGTH characters; null is invalid.
 */
public class PasswordValidator implements BaseValidator<String> {

    private static PasswordValidator instance;

    public static synchronized PasswordValidator getInstance() {
        if (instance == null) {
            instance = new PasswordValidator();
        }
        return instance;
    }

    @Override
    public boolean isValid(String password) {
        return password != null && password.length() >= ValidationConstants.MIN_PASSWORD_LENGTH;
    }
}
