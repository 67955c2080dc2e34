/*
 * Contract for a screen that validates its password-reset input and supplies the email.
 */
package com.calretra.demo.content.login;

public interface PasswordInterface {

    boolean validateInputFieldsResettingPassword(final boolean hasWindowFocus);

    String getEmail();
}
