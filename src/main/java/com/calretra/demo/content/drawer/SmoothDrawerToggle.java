package com.calretra.demo.content.drawer;

import android.app.Activity;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drawer toggle that defers a drawer action until the drawer has settled, so a new screen is not
 * built while the closing animation runs.
 */
public class SmoothDrawerToggle extends ActionBarDrawerToggle {

    private Runnable runnable;

    public SmoothDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                              @StringRes int openDrawerContentDescRes, @StringRes int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    /**
     * Runs the action once the drawer is next idle (after the close that follows this call). A
     * second call before then replaces the pending action.
     */
    public void runWhenIdle(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        if (runnable != null && newState == DrawerLayout.STATE_IDLE) {
            Runnable action = runnable;
            runnable = null;
            action.run();
        }
    }
}
