package com.calretra.demo.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calretra.demo.content.ContentActivity;
import com.calretra.demo.content.common.BaseActivityNavigator;
import com.calretra.demo.content.common.Navigator;

/**
 * Leads from the splash screen to the content. The splash's launch action, data and extras go on
 * to ContentActivity, which reads deep links and notification taps from them.
 */
public class SplashNavigatorImpl extends BaseActivityNavigator<FragmentActivity> implements Navigator {

    public SplashNavigatorImpl(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Starts ContentActivity and finishes the splash activity.
     */
    public void startContentActivity() {
        Intent launchIntent = activity.getIntent();
        Intent intent = new Intent(activity, ContentActivity.class);
        intent.setAction(launchIntent.getAction());
        intent.setData(launchIntent.getData());
        Bundle extras = launchIntent.getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
