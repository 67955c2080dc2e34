/*
 * Base for navigators bound to one FragmentActivity; its transaction guard allows work only while
 * that activity is not finishing.
 */
package com.calretra.demo.content.common;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivityNavigator<T extends FragmentActivity> {

    protected final T activity;

    public BaseActivityNavigator(T activity) {
        this.activity = activity;
    }

    protected boolean canPerformTransaction() {
        return !activity.isFinishing();
    }
}
