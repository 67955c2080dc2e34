/*
 * Builds a new list on each call with two login slide pages in a fixed order: the sign-in key icon
 * first, then the password reset icon.
 */
package com.calretra.demo.content.login;

import com.calretra.base.R;

import java.util.ArrayList;
import java.util.List;

class LoginSlideUtils {

    static List<LoginSlidePage> setSplashPages() {
        List<LoginSlidePage> pages = new ArrayList<>();

        LoginSlidePage loginSplashPage = new LoginSlidePage(R.drawable.ic_signin_key);
        LoginSlidePage passwordResetSplashPage = new LoginSlidePage(R.drawable.ic_signin_reset_pwd);

        pages.add(loginSplashPage);
        pages.add(passwordResetSplashPage);

        return pages;
    }
}
