/*
 * Holds the drawable resource id for one login slide page.
 */
package com.calretra.demo.content.login;

class LoginSlidePage {

    private final int pageIconId;

    LoginSlidePage(final int pageIconId) {
        this.pageIconId = pageIconId;
    }

    int getPageIconId() {
        return pageIconId;
    }
}
